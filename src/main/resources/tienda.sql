-- Tablas de la tienda y datos de ejemplo (los datos solo entran en una base de datos nueva)
CREATE TABLE IF NOT EXISTS Discos (
  IdDisco INT AUTO_INCREMENT PRIMARY KEY,
  Interprete VARCHAR(100),
  Titulo VARCHAR(100),
  Anno INT,
  Precio DECIMAL(8,2),
  Caratula VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS Clientes (
  IdCliente INT AUTO_INCREMENT PRIMARY KEY,
  Nombre VARCHAR(50),
  Apellido1 VARCHAR(50),
  Apellido2 VARCHAR(50),
  Telefono VARCHAR(20),
  Email VARCHAR(100),
  Tipo_Tarjeta INT,
  Num_Tarjeta VARCHAR(16),
  Username VARCHAR(30) UNIQUE,
  Password VARCHAR(30)
);
CREATE TABLE IF NOT EXISTS Carrito (
  IdCliente INT,
  IdDisco INT,
  Cantidad INT,
  PRIMARY KEY (IdCliente, IdDisco)
);
INSERT INTO Discos (Interprete, Titulo, Anno, Precio, Caratula)
  SELECT * FROM (VALUES
    ('Paco de Lucía', 'Entre dos aguas', 1975, 12.50, 'entre_dos_aguas.jpg'),
    ('Camarón de la Isla', 'La leyenda del tiempo', 1979, 14.95, 'la_leyenda_del_tiempo.jpg'),
    ('Radio Futura', 'La canción de Juan Perro', 1987, 10.00, 'juan_perro.jpg'),
    ('Mecano', 'Descanso dominical', 1988, 9.90, 'descanso_dominical.jpg'))
  WHERE NOT EXISTS (SELECT * FROM Clientes);
INSERT INTO Clientes (Nombre, Apellido1, Apellido2, Telefono, Email, Tipo_Tarjeta, Num_Tarjeta, Username, Password)
  SELECT * FROM (VALUES
    ('Administrador', 'Tienda', 'Discos', '910000000', 'admin@tienda.es', 1, '4000000000000000', 'administrador', 'admin'),
    ('Ana', 'García', 'López', '600111222', 'ana@correo.es', 1, '4111111111111111', 'ana', 'ana'),
    ('Luis', 'Pérez', 'Martín', '600333444', 'luis@correo.es', 2, '5500000000000004', 'luis', 'luis'))
  WHERE NOT EXISTS (SELECT * FROM Clientes);
