#!/usr/bin/env bash
# Maven puts no AAR on a class path. This unpacks every AAR that the build copied to target/aars:
# its classes.jar into target/classes, its res/ beside it; then Debian's aapt links those with
# src/main/res against Android 10's framework-res.apk into target/resources.ap_, writes R for the
# app, its library packages and every AAR's package (same ids), and tells Robolectric where all is.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/r $t/aar $t/assets $t/test-classes/com/android/tools
# Nothing to do when no resource, manifest or AAR is newer than the last link.
[ -f $t/resources.ap_ ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml $t/aars -newer $t/resources.ap_ | head -1)" ] && exit 0
res=(-S src/main/res)
pkgs=com.mi.milibrary:com.mi.dialog:com.mi.photo_select:com.mi.permissions
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" 'res/*' AndroidManifest.xml classes.jar -d "$d" 2>/dev/null || [ $? -eq 11 ]
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    # What aapt2 takes and aapt does not: <id name=".."/> in values, a format on android: attrs,
    # @id/ references to ids declared further down.
    sed -i 's/<id name=/<item type="id" name=/; s/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      "$d"/res/values/values.xml 2>/dev/null || true
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/$t/assets
android_custom_package=com.mi.memoryapp
PROPS
