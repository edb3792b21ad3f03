#!/usr/bin/env bash
# Runs in generate-sources: copies src/main/java and the library stand-ins in stubs/ (not stubs/server,
# which builds on its own) into target/staged-sources, less each path in build/excluded-sources.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")/staged-sources
rm -rf "$T"; mkdir -p "$T"
cp -r src/main/java/. "$T"/
if [ -d stubs ]; then
  (cd stubs && find . -path ./server -prune -o -type f \( -name '*.java' -o -name '*.kt' \) -print0 | xargs -0 -r cp --parents -t "$T")
fi
while read -r p; do
  case "$p" in ''|'#'*) continue ;; esac
  p=${p#src/main/java/}; rm -f "$T/${p#stubs/}"
done < build/excluded-sources.txt
