#!/usr/bin/env bash
# Starts the app in MicroEmulator (240x320 touch device), with the organiser's
# feed server stand-in in the background when it is there; JVM options such as
# -Duser.language=nl are passed on. Needs an X display and a build (README).
set -u
cd "$(dirname "$0")"
if [ -z "${DISPLAY:-}" ]; then
  command -v xvfb-run >/dev/null || { apt-get update -qq && apt-get install -y -qq xvfb; } || exit 1
  exec xvfb-run -a -s "-screen 0 1024x768x24" "$0" "$@"
fi
[ -d target/classes ] && [ -d target/lib ] || mvn -q -B package -DskipTests || exit 1
port=${FEED_PORT:-8099}
if [ -f stubs/feed/FeedServer.java ]; then
  java stubs/feed/FeedServer.java "$port" &
  feed=$!
  trap 'kill $feed 2>/dev/null' EXIT
fi
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" "$@" \
  -cp target/lib/microemulator.jar:target/lib/kxml2.jar:target/classes \
  org.microemu.app.Main --resizableDevice 240 320 --logCallLocation false be.obravia.autosalon2011.Main
