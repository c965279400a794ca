#!/bin/sh
# Runs the stand-in servers by themselves on fixed ports (127.0.0.1:18080 on; another first port
# as argument) and prints the settings for the start. Stop with Ctrl-C.
cd "$(dirname "$0")/.." || exit 1
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt || exit 1
exec java -cp "target/classes:$(cat target/start-classpath.txt)" start/StandInServers.java "$@"
