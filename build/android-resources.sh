#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aar/<scope> (Maven puts no AAR on a
# class path) and, for the main scope, packages the app's resources with Debian's aapt, which
# writes R.java for the app and for every AAR that has resources.
set -euo pipefail
cd "$(dirname "$0")/.."
scope=$1
out=target/aar/$scope
classes=target/classes
[ "$scope" = test ] && classes=target/test-classes
mkdir -p "$classes"
res_args=() packages=()
for aar in "$out"/*.aar; do
  dir=${aar%.aar}
  [ "$scope" = test ] && [ -f "target/aar/main/${aar##*/}" ] && continue
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$classes/META-INF"
[ "$scope" = main ] || exit 0
r_dir=target/generated-sources/r
mkdir -p "$r_dir"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -J "$r_dir" -F target/resources.ap_ --extra-packages "$extra"
