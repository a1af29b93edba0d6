#!/usr/bin/env bash
# Android resources for the Maven build (pom.xml runs it in generate-sources): unpacks the AARs
# that copy-dependencies put in target/aar, adds their classes to the class path, links the app's
# and the AARs' res with aapt into R and target/resources.ap_, and writes Robolectric's
# test_config.properties. Needs Debian's aapt and android-framework-res.
set -euo pipefail
target=$1 rdir=$2
cd "$(dirname "$0")"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/tmp" "$target/assets" "$rdir"
res=() pkgs=()
for aar in "$target"/aar/*/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  case $aar in */monitor-*|*/espresso-idling-resource-*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$out" && jar xf "$jar" && rm -rf META-INF); fi
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
# Android 10's framework-res, which this aapt links against, has no foreground service type
# "microphone"; aapt reads a copy without it, Robolectric the manifest itself.
sed 's/android:foregroundServiceType="[^"]*"//' src/main/AndroidManifest.xml > "$target/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -M "$target/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J "$rdir" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.cynevo.client
PROPS
