#!/usr/bin/env bash
# Starts the program in EJB mode: MariaDB with a fresh database (scripts/db.sh), then the web
# application with its session beans and event MDB in TomEE 8.0.13 plus (cargo, pom profile
# "tomee", installed from Maven Central) on http://localhost:8080/intelliflow/.
# Stop with Ctrl-C. Extra arguments go to Maven (e.g. -o).
set -e
cd "$(dirname "$0")/.."
bash scripts/db.sh
exec mvn -B -Ptomee -Dmaven.test.skip=true "$@" package cargo:run
