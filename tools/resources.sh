#!/usr/bin/env bash
# Unpacks the AndroidX AARs (classes onto the class path, res/ to aapt) and runs aapt, which writes R for the
# app and for every R package the code imports, and the resource APK that Robolectric reads.
set -euo pipefail
out="$1"; root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$out/classes" "$out/test-classes" "$out/aar" "$out/generated-sources/r"
resdirs=(); pkgs=()
unpack() { # $1 aar, $2 classes dir
  local name dir; name="$(basename "$1" .aar)"; dir="$out/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; (cd "$dir" && unzip -qo "$1")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$2" && unzip -qo "$j" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]); fi
    done
    # aapt reads ids only as <item type="id" name="x"/>
    if [ -d "$dir/res" ]; then
      grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
  pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
}
for a in "$out"/aars/main/*.aar; do unpack "$a" "$out/classes"; done
for a in "$out"/aars/test/*.aar; do unpack "$a" "$out/test-classes"; done
# the R packages that the code imports, less the hand-made ones of the first commit
code_pkgs=$(grep -rhoE 'com\.zenbefen\.android\.[a-z0-9_.]+\.R\b' "$root/src/main/java" "$root/stubs" 2>/dev/null | sed "s/\.R$//" | sort -u || true)
handmade=$(cd "$root/src/main/java" && find . -name R.java | sed -E 's#^\./##; s#/R\.java$##; s#/#.#g')
for p in $code_pkgs com.zenbefen.android.factory.modhelpstyle1 com.zenbefen.android.factory.modhelpbase com.zenbefen.android.factory.modcontributestyle7 com.zenbefen.android.factory.modusercenterstyle4 com.zenbefen.android.factory.modspotstyle8 com.zenbefen.android.factory.modcommunitystyle1 com.zenbefen.android.factory.modmixliststyle2 com.zenbefen.android.factory.modmixliststyle5 com.zenbefen.android.factory.modmixmediastyle1 com.zenbefen.android.factory.modshakestyle2 com.zenbefen.android.factory.modspecial1 com.zenbefen.android.factory.compbase; do
  grep -qxF "$p" <<<"$handmade" || pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | grep -vx 'com.zenbefen.android.factory' | sort -u | paste -sd:)
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
