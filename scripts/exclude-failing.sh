#!/usr/bin/env bash
# Puts every file of the main build that javac rejects into the pom's exclude list (after the
# last <exclude> line), round after round, until the build compiles. Prints the files it excluded.
set -uo pipefail
cd "$(dirname "$0")/.."
while true; do
  failing=$(mvn -o -q compile 2>&1 | grep -oE 'src/main/java/[^:]+\.java' | sort -u)
  failing=$(echo "$failing" | sed -n 's|.*src/main/java/||p')
  [ -z "$failing" ] && break
  for f in $failing; do
    echo "$f"
    python3 - "$f" <<'PY'
import sys
f = sys.argv[1]
s = open("pom.xml", encoding="utf-8").read()
i = s.index("          </excludes>")
s = s[:i] + f"            <exclude>{f}</exclude>\n" + s[i:]
open("pom.xml", "w", encoding="utf-8").write(s)
PY
  done
done
