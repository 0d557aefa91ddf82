#!/usr/bin/env bash
# Compiles the files still out of the build (the pom's exclude list, split pieces A.N.java left aside)
# all together against the build's class path, outside the main build, and prints javac's error count
# per file, most first, then the total. Run `mvn -o -q -DskipTests compile` first.
# Usage: scripts/circle-check.sh [file ...]   (default: every excluded file)
set -uo pipefail
cd "$(dirname "$0")/.."
CP="target/classes:$(cat target/classpath.txt)"
if [ $# -gt 0 ]; then
  files=("$@")
else
  mapfile -t files < <(grep -o '<exclude>[^<]*\.java</exclude>' pom.xml | sed 's/<[^>]*>//g' \
    | grep -v -e '\.[0-9][0-9]*\.java$' -e '\*' | sed 's|^|src/main/java/|')
fi
out=$(mktemp -d)
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -d "$out" -cp "$CP" "${files[@]}" 2>&1 \
  | grep -E '\.java:[0-9]+: error' | cut -d: -f1 | sort | uniq -c | sort -rn | tee "$out/counts"
echo "total errors: $(awk '{s+=$1} END {print s+0}' "$out/counts")"
rm -rf "$out"
