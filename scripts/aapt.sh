#!/usr/bin/env bash
# Usage: aapt.sh main|test   (run from the project dir by exec-maven-plugin)
# main: unzip every AAR in target/aars, put classes.jar + libs/*.jar into target/classes,
#       run Debian's aapt over the app's res + every AAR's res -> target/resources.ap_ and R.java files,
#       write Robolectric's com/android/tools/test_config.properties.
# test: put the classes of test-only AARs (androidx.test:monitor ...) into target/test-classes.
set -euo pipefail
T="$PWD/target"
PKG=com.mellatro.photoeditorframe
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
unpack() { # $1 aar, $2 dest dir for classes
  local a="$1" d="$T/aar-x/$(basename "$1" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  return 0
}
if [ "${1:-main}" = test ]; then
  mkdir -p "$T/test-classes"
  for a in "$T"/aars-test/*.aar; do
    [ -f "$T/aars/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
  done
  exit 0
fi
mkdir -p "$T/classes" "$T/generated-sources/r"
RES=(-S src/main/res); PKGS=(); ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
for a in "$T"/aars/*.aar; do
  unpack "$a" "$T/classes"
  d="$T/aar-x/$(basename "$a" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AAR values were written for aapt2; aapt 1 rejects <id name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # core >= 1.7 declares android:lStar (API 31); Debian's framework-res.apk is API 29 and lacks it
    find "$d/res" -path '*/values*/*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
    RES+=(-S "$d/res")
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # androidx.cardview.R is the project's own file in src/main/java, its ids pinned by res/values/public.xml
    [ "$pkg" != androidx.cardview ] && PKGS+=("$pkg")
  fi
done
EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
# aapt 1 aborts ("First type is not attr!") unless type id 1 is attr, but public.xml pins attr at
# type 0x04. So every other resource type gets a public type id too, and no type lands in slot 1
# (aapt skips an empty slot). Pass 1 (no pins) lists the types and one resource of each.
rm -rf "$T/app-res" "$T/pass1"; mkdir -p "$T/pass1"
cp -r src/main/res "$T/app-res"; rm -f "$T/app-res/values/public.xml"
RES[1]="$T/app-res"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -I "$FRAMEWORK" \
  -J "$T/pass1" > "$T/aapt-pass1.log" 2>&1 || { tail -30 "$T/aapt-pass1.log" >&2; exit 1; }
PINNED=$(grep -o 'type="[a-z]*" name="[^"]*" id="0x7f[0-9a-f]*"' src/main/res/values/public.xml | sed -E 's/type="([a-z]*)".*id="0x7f(..).*/\1 \2/' | sort -u)
cp src/main/res/values/public.xml "$T/app-res/values/public.xml"
R1="$T/pass1/${PKG//.//}/R.java"
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  used=" 01 $(echo "$PINNED" | awk '{print $2}' | tr '\n' ' ') "
  next=2
  for t in $(grep -o 'public static final class [a-z]*' "$R1" | awk '{print $5}'); do
    [ "$t" = styleable ] && continue
    echo "$PINNED" | grep -q "^$t " && continue
    while [[ "$used" == *" $(printf %02x $next) "* ]]; do next=$((next+1)); done
    name=$(awk "/public static final class $t /{f=1;next} f&&/public static final int/{print; exit}" "$R1" | sed -E 's/.*int ([^=]*)=.*/\1/')
    printf '  <public type="%s" name="%s" id="0x7f%02x0000"/>\n' "$t" "$name" "$next"
    used="$used$(printf %02x $next) "
  done
  echo '</resources>'
} > "$T/app-res/values/public_types.xml"
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
  "${EXTRA[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_" > "$T/aapt.log" 2>&1 \
  || { tail -30 "$T/aapt.log" >&2; exit 1; }
rm -rf "$T/generated-sources/r/androidx/cardview"
# keep R.styleable.ColorStateListItem_android_lStar (read by androidx.core) as an alias of ColorStateListItem_lStar
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
  's#^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);#&\n\1public static \2int ColorStateListItem_android_lStar=\3;#' {} +
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
if [ -d src/main/assets ]; then
  echo "android_merged_assets=$PWD/src/main/assets" >> "$T/test-classes/com/android/tools/test_config.properties"
fi
