#!/bin/sh
# Stand-in for the Beldelin database server (tests and tries): this shell prelude, then the
# server's jar (speaking the driver's wire protocol over an embedded H2 database) appended.
# The install folder is the folder of this file: server.properties (port, data), *.sql run at
# start, server.log. "-service" starts it in the background and returns once it listens.
dir=$(cd "$(dirname "$0")" && pwd)
self="$dir/$(basename "$0")"
java=java
[ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/java" ] && java="$JAVA_HOME/bin/java"
if [ "$1" = "-service" ]; then
	nohup "$java" -jar "$self" >"$dir/server.log" 2>&1 </dev/null &
	pid=$!
	i=0
	while [ $i -lt 300 ]; do
		if grep -q '^listening on port' "$dir/server.log" 2>/dev/null; then
			grep '^listening on port' "$dir/server.log"
			exit 0
		fi
		if ! kill -0 $pid 2>/dev/null; then
			echo "server did not start; $dir/server.log says:" >&2
			tail -n 20 "$dir/server.log" >&2
			exit 1
		fi
		sleep 0.1
		i=$((i + 1))
	done
	echo "server not listening after 30 s; see $dir/server.log" >&2
	kill $pid 2>/dev/null
	exit 1
fi
exec "$java" -jar "$self" "$@"
