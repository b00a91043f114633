CREATE DATABASE IF NOT EXISTS banking;
CREATE USER IF NOT EXISTS 'banking'@'localhost' IDENTIFIED BY 'banking';
GRANT ALL PRIVILEGES ON banking.* TO 'banking'@'localhost';
USE banking;
CREATE TABLE IF NOT EXISTS customer (
    idCustomer INT NOT NULL PRIMARY KEY,
    name VARCHAR(45) NOT NULL,
    surname VARCHAR(45) NOT NULL
);
CREATE TABLE IF NOT EXISTS account (
    idAccount INT NOT NULL PRIMARY KEY,
    balance DOUBLE NOT NULL
);
CREATE TABLE IF NOT EXISTS accountcustomer (
    idAccount INT NOT NULL REFERENCES account (idAccount),
    idCustomer INT NOT NULL REFERENCES customer (idCustomer),
    PRIMARY KEY (idAccount, idCustomer)
);
