#!/usr/bin/env bash
# Starts the program: MariaDB with a fresh database (scripts/db.sh), then the web application in
# Tomcat 9 (cargo, installed from Maven Central) on http://localhost:8080/intelliflow/.
# Stop with Ctrl-C. Extra arguments go to Maven (e.g. -o).
set -e
cd "$(dirname "$0")/.."
bash scripts/db.sh
exec mvn -B -Dmaven.test.skip=true "$@" package cargo:run
