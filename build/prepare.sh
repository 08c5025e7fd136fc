#!/usr/bin/env bash
# Unpacks the AARs Maven fetched (classes onto the class path, res/ for aapt), makes a copy of
# android-all that kotlinc 1.3 can read, and has aapt make every R class and the resources apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-aar-classes $T/generated-sources/r

# AARs: classes.jar and libs/*.jar into the class path (androidx.test ones into the test class path).
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  case "$name" in androidx.test*) dest=$T/test-aar-classes ;; *) dest=$T/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qqo "$jar" -x 'META-INF/*' -d "$dest" || [ $? = 11 ]; }
  done
  touch "$dir/.done"
done

# android-all carries Kotlin 1.9 module files that kotlinc 1.3 rejects, and its class files keep the
# framework's @Nullable annotations (the SDK's android.jar does not), which make kotlinc reject
# getStringExtra() and the like as String?: compile against a copy without both.
android_all=$(tr ':' '\n' < $T/compile.cp | grep '/android-all-')
if [ ! -f $T/android-all-stripped.jar ]; then
  python3 - "$android_all" $T/android-all-stripped.jar <<'PY'
import struct, sys, zipfile
DROP = {b"RuntimeInvisibleAnnotations", b"RuntimeInvisibleParameterAnnotations",
        b"RuntimeInvisibleTypeAnnotations"}
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4,
         18: 4, 19: 2, 20: 2}

def strip(data):
    count = struct.unpack_from(">H", data, 8)[0]
    pos, i, utf8 = 10, 1, {}
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack_from(">H", data, pos + 1)[0]
            utf8[i] = data[pos + 3:pos + 3 + n]
            pos += 3 + n
        else:
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    out = [data[:pos + 6]]
    pos += 6
    n = struct.unpack_from(">H", data, pos)[0]
    out.append(data[pos:pos + 2 + 2 * n])
    pos += 2 + 2 * n

    def attributes(pos):
        n = struct.unpack_from(">H", data, pos)[0]
        pos += 2
        kept = []
        for _ in range(n):
            name, length = struct.unpack_from(">HI", data, pos)
            if utf8.get(name) not in DROP:
                kept.append(data[pos:pos + 6 + length])
            pos += 6 + length
        out.append(struct.pack(">H", len(kept)) + b"".join(kept))
        return pos

    for _ in range(2):  # fields, then methods
        n = struct.unpack_from(">H", data, pos)[0]
        out.append(data[pos:pos + 2])
        pos += 2
        for _ in range(n):
            out.append(data[pos:pos + 6])
            pos = attributes(pos + 6)
    attributes(pos)
    return b"".join(out)

src, dst = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, "w") as zout:
    for item in zin.infolist():
        n = item.filename
        if n.startswith(("META-INF/", "res/", "assets/")) or n == "resources.arsc":
            continue
        data = zin.read(n)
        zout.writestr(item, strip(data) if n.endswith(".class") else data)
PY
fi

# R classes for the app, its helper package and every AAR package, and the resources apk.
packages=com.app.commonlibs
res_args=()
for dir in $T/aar/*/; do
  case "$dir" in */androidx.test*) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
if [ -f $T/resources.apk ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $T/resources.apk | head -1)" ]; then
  exit 0
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$packages" -F $T/resources.apk
