#!/usr/bin/env bash
# The start command: builds, then boots the app under Robolectric (its host) against the backend
# stand-in and reads the README's commands (tap, type, touch, draw, swipe, back, show …) from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
cp=target/test-classes:target/classes:$(tr ':' '\n' < target/classpath.txt | grep -v '\.aar$' | paste -sd:)
# With arguments it runs that class instead, e.g. a library example (README): CLASS ARGS…
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Xmx3g -cp "$cp" "${@:-host.StartApp}"
