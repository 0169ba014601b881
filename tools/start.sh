#!/usr/bin/env bash
# The start command: builds, then boots the app under Robolectric (its host) against the backend
# stand-in and reads tap / type / back / show / start lines from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
cp=target/test-classes:target/classes:$(tr ':' '\n' < target/classpath.txt | grep -v '\.aar$' | paste -sd:)
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx3g -cp "$cp" host.StartApp
