#!/usr/bin/env bash
# Unpacks the support-library AARs and the PullToRefresh apklib that Maven copied to
# target/aars, puts their classes on the class path, makes R with Debian's aapt and
# writes the test_config.properties through which Robolectric finds the resources.
set -euo pipefail
target=$1
aars=$target/aars
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=() packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  case $(basename "$dir") in
    androidx.test.*) out=$target/test-classes ;;   # Robolectric's own test-scope AARs
    *) out=$target/classes
       [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
       packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)") ;;
  esac
  [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
done
ptr=$target/ptr
[ -d "$ptr" ] || unzip -qo "$aars"/com.github.chrisbanes.pulltorefresh.library-*.apklib -d "$ptr"
res_args+=(-S "$ptr/res")
packages+=(com.handmark.pulltorefresh.library)
extra=$(printf "%s\n" "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_resource_apk=$(realpath "$target/resources.ap_")
android_custom_package=com.taldatec.wallet
PROPS
