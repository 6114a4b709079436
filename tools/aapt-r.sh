#!/bin/sh
# Called by maven-antrun-plugin in generate-sources.  usage: aapt-r.sh <basedir> <builddir>
# 1. unpack every AAR that maven-dependency-plugin copied to <builddir>/aar/{main,test}
#    (plexus-archiver has no 'aar' unarchiver, so unpack-dependencies can't do it)
# 2. aapt (v1, Debian): compile app res + AAR res -> R.java for the app package and
#    every AAR package (--extra-packages) and the resources apk for Robolectric
# 3. write com/android/tools/test_config.properties for Robolectric (binary resources)
set -eu
B=$1; T=$2
AAPT=${AAPT:-aapt}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$B/src/main/AndroidManifest.xml
GEN=$T/generated-sources/r
APK=$T/resources.ap_
[ -f "$FW" ] || { echo "aapt-r.sh: $FW missing: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v "$AAPT" >/dev/null || { echo "aapt-r.sh: aapt missing: apt-get install aapt" >&2; exit 1; }

unpack() { # $1 = aar file; unpacks into a directory named like it, without .aar
  d=${1%.aar}
  if [ ! -d "$d" ] || [ "$1" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$d"
    else (cd "$d" && "${JAVA_HOME:-/usr}/bin/jar" xf "$1"); fi
  fi
}
for a in "$T"/aar/test/*.aar; do [ -f "$a" ] && unpack "$a"; done

# com.wang.avi: its stand-in (stubs/) has no resources, but the code reads com.wang.avi.R.string.app_name
pkgs="com.wang.avi"; resargs=""
for a in "$T"/aar/main/*.aar; do
  [ -f "$a" ] || continue
  unpack "$a"; d=${a%.aar}
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  case ":$pkgs:" in *":$p:"*) ;; *) pkgs="$pkgs${pkgs:+:}$p" ;; esac
  if [ -d "$d/res" ]; then resargs="$resargs -S $d/res"; fi
done
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
assets=""; [ -d "$B/src/main/assets" ] && assets="-A $B/src/main/assets"
extra=""; [ -n "$pkgs" ] && extra="--extra-packages $pkgs"
rm -rf "$GEN"; mkdir -p "$GEN"
set -x
"$AAPT" package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" \
  -S "$B/src/main/res" $resargs $assets -J "$GEN" $extra -F "$APK"
{ set +x; } 2>/dev/null
cfg=$T/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOT
android_resource_apk=$APK
android_merged_manifest=$MANIFEST
android_custom_package=$app_pkg
EOT
