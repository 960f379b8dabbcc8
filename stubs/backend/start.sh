#!/bin/bash
# Starts the backend on this machine: PostgreSQL, then parse-server with the level files on
# 127.0.0.1:1337. Safe to run again while it runs.
set -e
cd "$(dirname "$0")"
mkdir -p run
health() { curl -sf http://localhost:1337/parse/health > /dev/null; }
if health; then echo "backend already running"; exit 0; fi
pg_isready -q -h 127.0.0.1 || service postgresql start > /dev/null
for i in $(seq 1 60); do pg_isready -q -h 127.0.0.1 && break; sleep 1; done
runuser -u postgres -- psql -tAc "SELECT 1 FROM pg_roles WHERE rolname='biblewall'" | grep -q 1 \
  || runuser -u postgres -- psql -qc "CREATE ROLE biblewall LOGIN PASSWORD 'biblewall'"
runuser -u postgres -- psql -tAc "SELECT 1 FROM pg_database WHERE datname='biblewall'" | grep -q 1 \
  || runuser -u postgres -- psql -qc "CREATE DATABASE biblewall OWNER biblewall"
[ -d node_modules ] || npm ci --no-audit --no-fund
nohup node server.js > run/server.log 2>&1 &
echo $! > run/server.pid
for i in $(seq 1 60); do health && { echo "backend running"; exit 0; }; sleep 1; done
echo "backend did not start:"; cat run/server.log; exit 1
