#!/usr/bin/env python3
"""Prints README's list of the files out of the build (the pom's compiler excludes), grouped by why.
Usage: python3 scripts/excluded-list.py [PARTS.md]  (the marks L/C/A come from shared/PARTS.md)."""
import re
import sys

marks = {}
parts_md = sys.argv[1] if len(sys.argv) > 1 else "../shared/PARTS.md"
for line in open(parts_md, encoding="utf-8"):
    m = re.match(r"- ([LCA]) (\S+\.java)", line)
    if m:
        marks[m.group(2)] = m.group(1)
pom = open("pom.xml", encoding="utf-8").read()
compiler = pom[pom.index("maven-compiler-plugin"):]
excluded = re.findall(r"<exclude>([^<*]+)</exclude>", compiler[:compiler.index("</excludes>")])
why = {
    "piece": "split piece: waits to be merged into its A.java",
    "C": "circle: enters the build with the whole circle, once every circle file compiles",
    "A": "above the circle: enters after the circle",
    "L": "leaf: its missing classes or resources are not written yet",
    "new": "written for a gap (no file of the first commit): uses classes still out, enters with them",
}
# Files that stay out for a reason of their own.
own = {
    "com/quarotec/androidp2pclientwithlt/live_player/ipc/FirmwareUpdateDialogListener.java":
        "its screen, P2pIPCRealplayActivity, is in no file of the tree, and nothing creates this handler",
}
groups = {k: [] for k in why}
for path in excluded:
    base = re.sub(r"\.\d+\.java$", ".java", path)
    if path in own:
        print(f"- {path}: {own[path]}\n")
        continue
    key = "piece" if base != path else marks.get(base, "new")
    groups[key].append(path)
for key, text in why.items():
    if groups[key]:
        print(f"### {text} ({len(groups[key])})\n")
        print("\n".join(f"- {p}" for p in groups[key]))
        print()
