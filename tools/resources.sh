#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): puts each AAR's classes on the class path,
# makes R for the app and its libraries with Debian's aapt, packages the resource APK (with the
# assets) and writes the test_config.properties through which Robolectric finds the manifest and
# the resources.
set -euo pipefail
target=$(realpath "$1")
top=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
# the R packages that the code imports besides its own
code_packages="org.zaldatec.cert.sign cn.priladex cn.priladex.manager io.dcloud.base io.dcloud.feature com.xiaomi com.foamtrace.photopicker com.boredream.bdvideoplayer"

mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/no-sourcepath"
res_dirs=()
packages=""
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ] || [ "$top/tools/Jetify.java" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; touch "$dir"
    # aapt 1 knows <item type="id"> but not the newer <id> tag
    [ -d "$dir/res/values" ] && sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$dir"/res/values*/*.xml
    out="$target/classes"
    case "$name" in monitor-*|espresso-*) out="$target/test-classes";; esac
    # a served library built on the old support library gets the AndroidX names (tools/Jetify.java)
    if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -a 'android/support/v7/' >/dev/null; then
      java "$top/tools/Jetify.java" "$dir/classes.jar" "$out"
      grep -rl 'android\.support\.v7' "$dir/res" 2>/dev/null | xargs -r sed -i 's/android\.support\.v7\.widget\.RecyclerView/androidx.recyclerview.widget.RecyclerView/g; s/android\.support\.v7\.widget\./androidx.appcompat.widget./g' || true
    else
      [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    fi
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
for p in $code_packages; do packages="$packages:$p"; done

assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" "${assets[@]}" \
  -S "$top/src/main/res" "${res_dirs[@]}" \
  -I "$framework" \
  --extra-packages "${packages#:}" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"
# the app's Manifest class (its permissions) is kept in its sources
rm -f "$target/generated-sources/r/com/valdavel/doctorSite/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.valdavel.doctorSite
PROPS
