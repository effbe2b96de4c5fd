#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, puts each AAR's classes.jar on the class paths,
# compiles src/main/res with Debian's aapt into R.java (app and library packages) and the
# resource APK, and tells Robolectric where that APK is.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
for aar in "$aars"/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$aars/$name"
    [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; unzip -qqo "$aar" 'classes.jar' 'res/*' -d "$dir" 2>/dev/null || true; }
    if [ -f "$dir/classes.jar" ]; then
        # androidx.test:monitor is for the tests only
        case "$name" in androidx.test.*) test_only=1 ;; *) test_only=0 ;; esac
        if [ "$test_only" = 1 ]; then out="$target/test-classes"; else out="$target/classes"; fi
        unzip -qqo "$dir/classes.jar" -d "$out"
    fi
    if [ -d "$dir/res" ] && [ "${name#androidx.test.}" = "$name" ]; then res_args+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/app.ap_" \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:com.bumptech.glide
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_custom_package=com.norlenia.saplingapp
PROPS
