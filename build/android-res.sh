#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes,
# and makes the R classes and the resource APK (target/app.ap_) with Debian's aapt 1.
set -euo pipefail
base=$1 target=$2
aars=$target/aars out=$target/aar gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out" "$gen"; mkdir -p "$out" "$gen" "$target/classes"
res_args=() packages=()
for f in "$aars"/*.aar; do
  d=$out/$(basename "$f" .aar)
  mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$target/classes" -x 'META-INF/*'
    # Kotlin finds an AAR's top-level functions (viewModels, findNavController ...) through its module file.
    [ -f "$j" ] && { unzip -qqo "$j" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$d/res" ]; then
    # The AARs' resources are written for aapt 2; aapt 1 needs three plain rewrites.
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g; s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g; s/<attr (name="android:[^"]*") format="[^"]*"/<attr $1/g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
done
own_res=()
[ -d "$base/src/main/res" ] && own_res=(-S "$base/src/main/res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${own_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" --auto-add-overlay --extra-packages "$extra:jp.co.valvilio.sdtd.user" -F "$target/app.ap_"
