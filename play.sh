#!/usr/bin/env bash
# Starts Surf Rider in MicroEmulator's window, with the score server stand-in (stubs/) on
# this machine as the game's HTTP proxy. CAMERA=false plays it as a phone without a camera.
set -e
cd "$(dirname "$0")"
[ -f target/surf-rider.jar ] || mvn -q -DskipTests package
cp=target/surf-rider-stubs.jar:target/lib/microemulator-2.0.4.jar
java -cp "$cp" scoreserver.ScoreServer 8090 &
trap 'kill $!' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8090 \
	-Dsupports.video.capture="${CAMERA:-true}" -Dvideo.snapshot.encodings=encoding=png \
	-cp "$cp" org.microemu.app.Main --appclasspath target/surf-rider.jar Surfing
