#!/usr/bin/env python3
"""aapt 1 refuses an attribute that a declare-styleable lists twice, which newer AARs do (keep the first),
and a format given again to a framework attribute (drop it)."""
import pathlib, re, sys

for f in pathlib.Path(sys.argv[1]).glob("values*/*.xml"):
    text = f.read_text(encoding="utf-8")
    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return "\n".join(out)
    text2 = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    new = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text2, flags=re.S)
    if new != text:
        f.write_text(new, encoding="utf-8")
