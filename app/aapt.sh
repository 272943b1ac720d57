#!/bin/sh
# Compiles src/main/res and the manifest with Debian's aapt, the AARs' res folders as overlays,
# writes R for the app's package, every other R package the code names and every AAR package,
# and tells Robolectric where the compiled resources are (com/android/tools/test_config.properties).
# Usage: aapt.sh ROOT AAR_DIR TARGET
set -e
root="$1"; aars="$2"; t="$3"
framework=/usr/share/android-framework-res/framework-res.apk
manifest="$root/src/main/AndroidManifest.xml"
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
# R packages that the code names beside the app's own and the AARs' (gaps/resources.txt).
packages="com.samsung.android.support.senl.nt.composer com.samsung.android.support.senl.nt.app
com.samsung.android.spen com.samsung.android.support.senl.nt.base com.samsung.android.support.senl.nt.stt
com.samsung.android.support.senl.addons com.samsung.android.support.senl.docscan com.samsung.android.sdk.smp
com.samsung.android.support.senl.nt.coedit com.samsung.android.support.senl.nt.model
com.samsung.android.sesl.visualeffect com.samsung.android.app.sdk.deepsky com.samsung.android.support.senl.cm.base
com.samsung.android.support.senl.document com.samsung.android.app.notes.data com.samsung.android.support.notes.sync"
overlays=""
for d in "$aars"/*/; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages="$packages $p"
  [ -d "$d/res" ] && overlays="$overlays -S $d/res"
done
# The first-commit R classes stay as they are (res/values/public.xml keeps their ids): no R is
# written for their packages.
kept=$(cd "$root/src/main/java" && find . -name R.java | sed 's#^\./##; s#/R\.java$##; s#/#.#g' | tr '\n' ' ')
extra=$(for p in $packages; do case " $kept " in *" $p "*) ;; *) echo "$p";; esac; done | sort -u | tr '\n' ':' | sed 's/:$//')
rm -rf "$t/generated-sources/r" "$t/aapt"
mkdir -p "$t/generated-sources/r" "$t/aapt/com/android/tools"
assets=""
[ -d "$root/src/main/assets" ] && assets="-A $root/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -S "$root/src/main/res" $assets $overlays -I "$framework" \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/aapt/resources.ap_"
cat > "$t/aapt/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$t/aapt/resources.ap_
android_custom_package=$app
PROPS
