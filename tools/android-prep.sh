#!/usr/bin/env bash
# Build step run by Maven (generate-sources), after dependency:copy-dependencies has put the AARs
# and the apklib under target/android-libs. It does what the Android build tools would:
#  - unpacks each AAR's classes.jar onto the class path (androidx.test into test-classes);
#  - takes CirclePageIndicator and PageIndicator from the viewpagerindicator apklib's sources;
#  - runs Debian's aapt over the app's and the libraries' resources and assets: R.java for the app
#    and for each library that reads its own R (same ids), and target/resources.ap_, the resource
#    package that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
# Usage: bash tools/android-prep.sh /usr/share/android-framework-res/framework-res.apk
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
t=target
rm -rf $t/android-unpacked $t/generated-sources/r $t/generated-sources/apklib
mkdir -p $t/classes $t/test-classes $t/android-unpacked $t/generated-sources/r $t/generated-sources/apklib

res_args=() packages=()
for aar in $(find $t/android-libs -name '*.aar' | sort); do
  name=$(basename "$aar" .aar)
  dir=$t/android-unpacked/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  case "$aar" in */androidx/test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  unzip -qo "$dir/classes.jar" -d $out
  if [ -n "$(find "$dir/res" -type f 2>/dev/null)" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

apklib=$(find $t/android-libs -name '*.apklib' | head -n 1)
vpi=$t/android-unpacked/viewpagerindicator
unzip -qo "$apklib" -d $vpi -x 'libs/*'
mkdir -p $t/generated-sources/apklib/com/viewpagerindicator
cp $vpi/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java \
   $t/generated-sources/apklib/com/viewpagerindicator/
res_args+=(-S $vpi/res)
packages+=(com.viewpagerindicator)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$framework" --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
# The app keeps its own Manifest.java; aapt writes one per package when permissions are declared.
find $t/generated-sources/r -name Manifest.java -delete
