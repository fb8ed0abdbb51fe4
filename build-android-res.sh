#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources, after dependency:copy-dependencies copied
# the resolved AARs to target/aar-files/{main,test}/ (Maven repository layout).
#  1. unpacks every AAR and copies its classes.jar (+ libs/*.jar) into target/classes
#     (main-scope AARs) or target/test-classes (test-only AARs): those directories are always
#     on Maven's compile / test classpaths, so javac, kotlinc and surefire all see them;
#  2. runs aapt: R.java for the app + every main AAR package (--extra-packages), and the
#     resource APK target/resources.ap_ for Robolectric;
#  3. writes target/kotlin-sources.txt: the Kotlin and Java sources of src/main/java and
#     stubs/java less the left-out list (the <exclude> lines of pom.xml), for kotlinc;
#  4. writes com/android/tools/test_config.properties for Robolectric's binary resources mode
#     (Robolectric 4.18.1 reads only android_merged_manifest, android_resource_apk and
#     android_custom_package; assets go inside the resource APK via aapt -A).
set -euo pipefail
basedir=$1; target=$2; pkg=$3
files=$target/aar-files; aars=$target/aars; gen=$target/generated-sources/r
cfg=$target/generated-test-resources/robolectric/com/android/tools
mkdir -p "$gen" "$target/classes" "$target/test-classes" "$cfg"

res_args=(-S "$basedir/src/main/res")
[ -d "$basedir/stubs/res" ] && res_args+=(-S "$basedir/stubs/res")
extra=()
while IFS= read -r rel; do
  dir=$aars/${rel%.aar}
  if [ -f "$files/main/$rel" ]; then aar=$files/main/$rel; scope=main; else aar=$files/test/$rel; scope=test; fi
  if [ ! -f "$dir/AndroidManifest.xml" ] || [ "$aar" -nt "$dir/AndroidManifest.xml" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "$aar")
  fi
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$out" && jar xf "$jar"); fi
  done
  if [ $scope = main ]; then
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done < <(cd "$files" && find main test -name '*.aar' | cut -d/ -f2- | sort -u)
rm -f "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"
extra_packages=$(printf '%s\n' "${extra[@]}" | grep -vx "$pkg" | sort -u | paste -sd: -)
asset_args=(); [ -d "$basedir/src/main/assets" ] && asset_args=(-A "$basedir/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" \
  -J "$gen" \
  --extra-packages "$extra_packages" \
  -F "$target/resources.ap_"

leftout=$(sed -n 's|.*<exclude>\(.*\)</exclude>.*|\1|p' "$basedir/pom.xml")
: > "$target/kotlin-sources.txt"
for root in "$basedir/src/main/java" "$basedir/stubs/java"; do
  [ -d "$root" ] || continue
  (cd "$root" && find . \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) | while IFS= read -r f; do
    if ! grep -qxF "$f" <<<"$leftout"; then echo "$root/$f" >> "$target/kotlin-sources.txt"; fi
  done
done

cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$basedir/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS

