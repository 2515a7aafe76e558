#!/usr/bin/env bash
# Build steps Maven has no plugin for here: unpack the AARs' classes, compile the resources with
# Debian's aapt (R classes + resources.ap_ for Robolectric), build the stand-in photo-filter native
# library, and make the stand-in CDN's certificate, truststore and hosts file.
# Usage: prepare.sh <target dir> <java.home>
set -euo pipefail
target=$1
java_home=$2
root=$(cd "$(dirname "$0")/.." && pwd)
main=$root/src/main

# 1. AARs: each one unpacked once; its classes.jar goes into target/classes.
mkdir -p "$target/classes" "$target/aars/x"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aars/x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# 2. Resources: R for the app and for every AAR package, and the compiled resources.
gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
app_res=()
[ -d "$main/res" ] && app_res=(-S "$main/res")
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -M "$main/AndroidManifest.xml" "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_custom_package=com.jalsanex.merry.santa.frames
PROPS

# 3. The stand-in photo filters' native library (stubs/native), loaded by System.loadLibrary.
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$target/native/libNativeImageProcessor.so" "$root"/stubs/native/*.c

# 4. The stand-in CDN (stubs/cdn): a self-signed certificate for its host names, a truststore
#    holding it, and a hosts file that points the names at this machine.
cdn=$target/cdn
mkdir -p "$cdn"
if [ ! -f "$cdn/truststore.p12" ]; then
  keytool=$java_home/bin/keytool
  "$keytool" -genkeypair -alias cdn -keyalg RSA -keysize 2048 -validity 3650 -dname CN=cdn.example \
    -ext SAN=dns:cdn.example,dns:frames-cdn.example,dns:assets.example \
    -keystore "$cdn/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  "$keytool" -exportcert -alias cdn -keystore "$cdn/server.p12" -storepass changeit -file "$cdn/cdn.cer"
  "$keytool" -importcert -noprompt -alias cdn -file "$cdn/cdn.cer" -keystore "$cdn/truststore.p12" \
    -storetype PKCS12 -storepass changeit
fi
printf '127.0.0.1 cdn.example\n127.0.0.1 frames-cdn.example\n127.0.0.1 assets.example\n' > "$cdn/hosts"
