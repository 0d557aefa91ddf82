#!/usr/bin/env bash
# Puts every file of the main build that javac rejects into the pom's exclude list (after the
# last <exclude> line), round after round, until the rest compiles; prints the files it excluded.
# It compiles what the build compiles (src/main/java less the excludes, stubs/, the generated R)
# with javac directly, every error at once; run `mvn -o -q -DskipTests compile` once first.
set -uo pipefail
cd "$(dirname "$0")/.."
CP="target/aar-classes:$(cat target/classpath.txt)"
out=$(mktemp -d)
while true; do
  python3 - > "$out/files" <<'PY'
import os, re
pom = open("pom.xml", encoding="utf-8").read()
c = pom[pom.index("maven-compiler-plugin"):]
ex = set(re.findall(r"<exclude>([^<]+)</exclude>", c[:c.index("</excludes>")]))
for root in ("src/main/java", "stubs", "target/generated-sources/r"):
    for d, _, fs in os.walk(root):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), root)
            if f.endswith(".java") and not (root != "target/generated-sources/r" and rel in ex):
                print(os.path.join(d, f))
PY
  failing=$(javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -implicit:none -sourcepath "$out/none" \
      -d "$out/classes" -cp "$CP" @"$out/files" 2>&1 | grep -oE '^(src/main/java|stubs)/[^:]+\.java' | sort -u \
      | sed -E 's#^(src/main/java|stubs)/##')
  [ -z "$failing" ] && break
  echo "$failing"
  python3 - $failing <<'PY'
import sys
s = open("pom.xml", encoding="utf-8").read()
i = s.index("          </excludes>")
s = s[:i] + "".join(f"            <exclude>{f}</exclude>\n" for f in sys.argv[1:]) + s[i:]
open("pom.xml", "w", encoding="utf-8").write(s)
PY
done
rm -rf "$out"
