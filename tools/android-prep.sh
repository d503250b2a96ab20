#!/usr/bin/env bash
# Build-time Android step for plain Maven (run by exec-maven-plugin at generate-sources).
#  1. unpack every AAR Maven resolved (lists written by dependency:build-classpath)
#  2. put each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test-only)
#  3. copy + patch AAR res/ so Debian's aapt 1 (API 29 framework-res) accepts it
#  4. aapt: R.java for the app package and every AAR package, plus target/resources.ap_ for Robolectric
#  5. write com/android/tools/test_config.properties for Robolectric
#  6. lay target/main-sources: src/main/java less the files that the pom's build.excludes names
set -euo pipefail
B=$(cd "${1:-.}" && pwd); T=${2:-$B/target}
SRC=$T/main-sources; rm -rf "$SRC"; mkdir -p "$SRC"
printf '%s\n' ${BUILD_EXCLUDES:-} | grep -v '^$' | sort -u > "$T/build-excludes.lst" || true
# a line that ends in / leaves out that whole folder
(cd "$B/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort |
  awk 'NR==FNR { ex[$0] = 1; next } { for (e in ex) if ($0 == e || (e ~ /\/$/ && index($0, e) == 1)) next; print }' "$T/build-excludes.lst" -) |
  while read -r f; do mkdir -p "$SRC/$(dirname "$f")"; ln -s "$B/src/main/java/$f" "$SRC/$f"; done
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -1)
EXTRA_APP_PKGS=${EXTRA_APP_PKGS:-}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

tr ':' '\n' < "$T/aars-main.txt" | grep -v '^$' > "$T/aars-main.lst" || true
tr ':' '\n' < "$T/aars-test.txt" | grep -v '^$' | grep -vxF -f "$T/aars-main.lst" > "$T/aars-testonly.lst" || true

unpack() { # aar -> target/aar/<file name>/
  local aar=$1 d=$T/aar/$(basename "$1" .aar)
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"; touch "$d/.done"
  fi
  echo "$d"
}
classes_into() { # dir-of-unpacked-aar dest
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  rm -rf "$2/META-INF/MANIFEST.MF" "$2/module-info.class" "$2/META-INF/versions"
}
# library classes live in target/classes: when the AAR set changes, start those folders afresh
cat "$T/aars-main.lst" "$T/aars-testonly.lst" > "$T/aars.now"
FRESH=0
if ! cmp -s "$T/aars.now" "$T/aars.stamp"; then rm -rf "$T/classes" "$T/test-classes"; FRESH=1; fi
mkdir -p "$T/classes" "$T/test-classes" "$T/aar"
RES_ARGS=(); PKGS=()
RESROOT=$T/aar-res; rm -rf "$RESROOT"; mkdir -p "$RESROOT"
while read -r aar; do
  d=$(unpack "$aar"); if [ $FRESH = 1 ]; then classes_into "$d" "$T/classes"; fi
  n=$(basename "$d")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$RESROOT/$n"; RES_ARGS+=(-S "$RESROOT/$n")
  fi
  # R for every package that has an R.txt with entries (aapt gives each the full app R)
  if [ -s "$d/R.txt" ] && [ -n "$p" ]; then PKGS+=("$p"); fi
done < "$T/aars-main.lst"
while read -r aar; do d=$(unpack "$aar"); if [ $FRESH = 1 ]; then classes_into "$d" "$T/test-classes"; fi; done < "$T/aars-testonly.lst"

# ---- patches for aapt 1 + API 29 framework-res ----
MACROS="$RESROOT/.macros.tsv" "$B/tools/patch-res.sh" "$RESROOT"

PKGS+=($EXTRA_APP_PKGS)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
GEN=$T/generated-sources/r; rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_" > "$T/aapt.log" 2>&1 || { set +x; cat "$T/aapt.log" >&2; exit 1; }
set +x
grep -v '^$' "$T/aapt.log" | head -20 || true
# compile the R classes straight into target/classes (kotlinc/javac then see them on the class path);
# ~35 copies of a 7,000-field R cost ~15 s of javac, so only when they changed
RHASH=$(find "$GEN" -name R.java -print0 | sort -z | xargs -0 cat | md5sum | cut -d' ' -f1)
if [ "$RHASH" != "$(cat "$T/r.stamp" 2>/dev/null)" ] || [ ! -f "$T/classes/${APP_PKG//.//}/R.class" ]; then
  find "$GEN" -name R.java > "$T/r-sources.txt"
  javac -nowarn -encoding UTF-8 --release 17 -d "$T/classes" @"$T/r-sources.txt"
  echo "$RHASH" > "$T/r.stamp"
fi
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
mv "$T/aars.now" "$T/aars.stamp"
echo "android-prep: $(wc -l < "$T/aars-main.lst") main AARs, $(wc -l < "$T/aars-testonly.lst") test-only AARs, R packages: $APP_PKG:$EXTRA"
