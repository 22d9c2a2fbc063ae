#!/usr/bin/env bash
# generate-sources step: unpacks the AARs that Maven copied to target/aar, puts their classes on the class
# path (target/classes), copies the sources less build/excluded.txt to target/src, and runs aapt to make
# the R classes and target/resources.ap_ from src/main/res and the AARs' res/.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AARs: classes and res, redone only when the set of AARs changes
stamp=$( (ls -l $T/aar/*.aar 2>/dev/null; md5sum build/prepare.sh build/Jetify.java) | md5sum | cut -c1-32)
if [ "$(cat $T/aar-x/.stamp 2>/dev/null)" != "$stamp" ]; then
  rm -rf $T/aar-x $T/aar-classes $T/aar-jetified
  mkdir -p $T/aar-x $T/aar-classes
  for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    d=$T/aar-x/$name
    mkdir -p "$d"
    case "$name" in
      # built on the support library while the code uses AndroidX: Jetifier renames their references
      # (ARouter hands a routed fragment its extras only when it is the support Fragment)
      com.alibaba.android.tangram|com.alibaba.android.vlayout|com.alibaba.android.virtualview|com.alibaba.arouter-api)
        mkdir -p $T/aar-jetified
        java -cp "$T/jetifier/*" build/Jetify.java "$aar" "$T/aar-jetified/$name.aar"
        aar=$T/aar-jetified/$name.aar;;
    esac
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $T/aar-classes -x "META-INF/*" >/dev/null || true
      # Kotlin finds top-level functions (remember, dp, ...) only through the .kotlin_module files
      [ -f "$jar" ] && unzip -qo "$jar" 'META-INF/*.kotlin_module' -d $T/aar-classes 2>/dev/null || true
    done
    if [ -d "$d/res" ]; then
      # aapt reads ids only as <item type="id" .../>; it knows no attributes newer than its framework
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' {} +
      find "$d/res" -name '*.xml' -exec sed -i -E -e '/android:lStar/d' {} +
      find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      python3 build/dedupe_styleables.py "$d/res"
    fi
  done
  echo "$stamp" > $T/aar-x/.stamp
fi
rm -rf $T/classes && mkdir -p $T && cp -al $T/aar-classes $T/classes

# 2. sources less the excluded ones
rm -rf $T/src && mkdir -p $T/src
( cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort ) > $T/all-sources.txt
sed -E 's/\s*#.*$//; /^\s*$/d' build/excluded.txt 2>/dev/null | sort -u > $T/excluded-paths.txt || true
grep -vxFf $T/excluded-paths.txt $T/all-sources.txt > $T/included.txt || true
tar -C src/main/java -cf - -T $T/included.txt | tar -C $T/src -xf -

# 3. aapt
resdirs=(-S src/main/res)
pkgs=()
for d in $T/aar-x/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # the old support library's res clash with AndroidX's: only its R classes are made, from AndroidX's res
  case "$d" in */com.android.support.*) pkgs+=("$pkg"); continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# every package that the code takes R from
pkgs+=($(grep -rhoE '^import (static )?[a-z][a-z0-9_.]*\.R(\.[a-z]+)?(\.\*)?;' src/main/java | sed -E 's/import (static )?//; s/\.R(\.[a-z]+)?(\.\*)?;$//' | sort -u))
pkgs+=($(find src/main/java -name 'R.java' -o -name 'R$*.java' | xargs -n1 dirname | sed 's|src/main/java/||; s|/|.|g' | sort -u))
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx 'com.ixveno.pdf.editor' | sort -u | paste -sd: -)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r src/main/res
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${resdirs[@]}" -A src/main/assets -I $FRAMEWORK \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

# 4. where Robolectric finds the manifest and resources
mkdir -p $T/test-config/com/android/tools
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ixveno.pdf.editor
PROPS
