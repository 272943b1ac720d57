#!/bin/sh
# Opens each copied AAR under $1/aar/NAME and unpacks its classes.jar and libs/*.jar into
# $1/classes. Each res/ folder is kept for aapt, rewritten where Debian's aapt 1 can't read it:
# <id name="x"/>, a format given again for an android: attribute, and @id/x before its @+id/x.
set -e
t="$1"
rm -rf "$t/aar"; mkdir -p "$t/aar" "$t/classes"
for f in "$t"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "$t/aar/$n"
  (cd "$t/aar/$n" && jar xf "$f")
  for j in "$t/aar/$n/classes.jar" "$t/aar/$n"/libs/*.jar; do
    [ -f "$j" ] && (cd "$t/classes" && jar xf "$j")
  done
  if [ -d "$t/aar/$n/res" ]; then
    find "$t/aar/$n/res" -name '*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$t/aar/$n/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
done
rm -rf "$t/classes/META-INF"
