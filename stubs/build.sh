#!/bin/sh
# Builds the database stand-in into one executable file, stubs/target/beldelin-server:
# prelude.sh followed by the fat jar (H2 shaded in), so the file runs alone wherever it is copied.
set -e
cd "$(dirname "$0")"
mvn -B -q package
# written beside it, then renamed: a test copying the file meanwhile gets the old one whole
cat prelude.sh target/standin.jar > target/beldelin-server.tmp
chmod +x target/beldelin-server.tmp
mv target/beldelin-server.tmp target/beldelin-server
echo "built $(pwd)/target/beldelin-server"
