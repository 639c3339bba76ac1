#!/usr/bin/env python3
"""Keeps aapt's resource ids in step with the hand-kept R.java.

Usage: public_ids.py OUT_RES RES_DIR [RES_DIR ...]
Writes OUT_RES/values/public.xml (a <public> entry for every resource the res folders define, with
the id R.java gives it, or a free id after R.java's for names R.java lacks) and OUT_RES/values/ids.xml
(every id of R.java, so that each is defined).
"""
import os, re, sys
import xml.etree.ElementTree as ET

R_JAVA = "src/main/java/com/bz/nightclub/R.java"


def read_r():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+)=0x([0-9a-fA-F]+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2), 16)
    return ids


def defined(res_dirs):
    found = set()
    for res in res_dirs:
        for folder in sorted(os.listdir(res)):
            kind = folder.split("-")[0]
            path = os.path.join(res, folder)
            for f in sorted(os.listdir(path)):
                if kind != "values":
                    found.add((kind, f.split(".")[0]))
                    continue
                for e in ET.parse(os.path.join(path, f)).getroot().iter():
                    name = e.get("name")
                    if not name or name.startswith("android:") or e.tag == "public":
                        continue
                    if e.tag == "item" and e.get("type"):
                        found.add((e.get("type"), name))
                    elif e.tag in ("string", "color", "dimen", "style", "integer", "bool", "attr"):
                        found.add((e.tag, name))
                    elif e.tag == "string-array" or e.tag == "integer-array" or e.tag == "array":
                        found.add(("array", name))
    return found


def main():
    out, res_dirs = sys.argv[1], sys.argv[2:]
    r = read_r()
    types = {k: v >> 16 & 0xff for (k, _), v in r.items()}
    top = {}
    for (k, _), v in r.items():
        top[k] = max(top.get(k, 0), v)
    rows = []
    wanted = defined(res_dirs) | {("id", n) for (k, n) in r if k == "id"}
    for kind, name in sorted(wanted):
        value = r.get((kind, name.replace(".", "_")))
        if value is None:
            if kind not in types:
                types[kind] = max(types.values()) + 1
                top[kind] = 0x7f000000 | types[kind] << 16
                value = top[kind]
            else:
                top[kind] += 1
                value = top[kind]
        rows.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(rows))
    with open(os.path.join(out, "values", "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(
            '    <item type="id" name="%s"/>' % n for (k, n) in sorted(r) if k == "id"))


if __name__ == "__main__":
    main()
