#!/usr/bin/env bash
# Installs MariaDB where it is missing, starts it on localhost, creates the database
# intelliflow (user intelliflow/intelliflow) and loads the schema shipped with the main code.
set -e
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mysqladmin ping --silent 2>/dev/null; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	(mysqld_safe --bind-address=127.0.0.1 >/dev/null 2>&1 &)
	for i in $(seq 1 60); do mysqladmin ping --silent 2>/dev/null && break; sleep 1; done
fi
mysql -uroot <<SQL
DROP DATABASE IF EXISTS intelliflow;
CREATE DATABASE intelliflow CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'intelliflow'@'localhost' IDENTIFIED BY 'intelliflow';
CREATE USER IF NOT EXISTS 'intelliflow'@'127.0.0.1' IDENTIFIED BY 'intelliflow';
GRANT ALL ON intelliflow.* TO 'intelliflow'@'localhost';
GRANT ALL ON intelliflow.* TO 'intelliflow'@'127.0.0.1';
SQL
mysql -uroot intelliflow < 001_norlador/src/main/resources/sql/mariadb-schema.sql
echo "MariaDB ready: database intelliflow on 127.0.0.1:3306"
