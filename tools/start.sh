#!/usr/bin/env bash
# Start command: the app under Robolectric (its Android host here) against the MQTT broker and the
# server stand-in on 127.0.0.1. Usage: tools/start.sh [--login phone:password] [screen-class [key=value key:int=1 ...]]
# Prints the texts of the screen shown and writes target/screenshots/<Screen>.png.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -d target/test-classes/com/torretro ] || mvn -B -q test-compile
login=""
if [ "${1:-}" = "--login" ]; then login="$2"; shift 2; fi
screen="${1:-}"; shift || true
mvn -B -q surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.login="$login" -Dstart.screen="$screen" -Dstart.extras="$*"
