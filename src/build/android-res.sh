#!/usr/bin/env bash
# The Android part of the Maven build, run by maven-antrun-plugin in generate-sources:
#   1. unpacks every AAR listed by maven-dependency-plugin (dependency order), jetifying
#      the ones still compiled against android.support.* (as Gradle's enableJetifier does);
#   2. copies each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#      target/test-classes (test-scope AARs such as androidx.test:monitor);
#   3. runs Debian's aapt over src/main/res + every AAR's res/ against the API 29
#      framework-res.apk: R.java for the app and for every AAR package (--extra-packages)
#      and the binary resource APK (resources.ap_) that Robolectric loads;
#   4. writes com/android/tools/test_config.properties, Robolectric's build-system API file.
# Usage: android-res.sh <basedir> <build directory> <R package>
#   (the R package is given to aapt as --custom-package: the manifest's package differs)
# Env:   JETIFIER_CLASSPATH (set by the pom), AAPT, ANDROID_FRAMEWORK_RES (optional overrides)
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail

base=$1
target=$2
app_package=$3
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v "$aapt" >/dev/null || [ ! -f "$framework" ] || ! command -v unzip >/dev/null; then
  echo "android-res.sh: need aapt, $framework and unzip:" >&2
  echo "  apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi

work=$target/android
gen=$target/generated-sources/r
rm -rf "$work/aar" "$work/jetified" "$work/res" "$gen"
mkdir -p "$work/aar" "$work/jetified" "$work/res" "$gen" "$target/classes" "$target/test-classes"

# aapt 10 (aapt1) rejects things that aapt2 (Gradle) accepts; fix them in the copies:
#  <id name="x"/>                                   -> <item type="id" name="x"/>
#  <attr format="float" name="android:alpha"/> in a declare-styleable -> without format
#  "@id/x" used before the "@+id/x" that defines it -> "@+id/x" (forward reference)
sanitize_res() {
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$1" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

# --- 1. unpack, in dependency order; remember which need the jetifier -------------------
# (grep -c, not grep -q: -q stops early, unzip dies of SIGPIPE and pipefail makes that "false")
jar_mentions() { unzip -p "$1" | grep -ac "$2" >/dev/null; }
main_dirs=()
test_dirs=()
jetify_args=()
unpack_list() { # <list file> <main|test>
  local list=$1 kind=$2 n=0 aar dir aars
  [ -s "$list" ] || return 0
  IFS=: read -r -a aars <"$list" || true # the file has no trailing newline
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    n=$((n + 1))
    dir=$work/aar/$kind-$(printf %03d "$n")-$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    if [ "$kind" = main ]; then main_dirs+=("$dir"); else test_dirs+=("$dir"); fi
    # still on the old support library (android/support/...) and not yet on androidx?
    if [ -f "$dir/classes.jar" ] && jar_mentions "$dir/classes.jar" 'android/support/' &&
      ! jar_mentions "$dir/classes.jar" 'androidx/'; then
      jetify_args+=("$aar" "$work/jetified/$(basename "$dir").aar")
    fi
  done
}
unpack_list "$work/aars-main.txt" main
unpack_list "$work/aars-test.txt" test

if [ ${#jetify_args[@]} -gt 0 ]; then
  : "${JETIFIER_CLASSPATH:?android-res.sh: JETIFIER_CLASSPATH not set (the pom sets it)}"
  echo "android-res.sh: jetifying $((${#jetify_args[@]} / 2)) AAR(s): $(printf '%s\n' "${jetify_args[@]}" | sed -n 'p;n' | xargs -n1 basename | tr '\n' ' ')"
  java -cp "$JETIFIER_CLASSPATH" "$base/src/build/Jetify.java" "${jetify_args[@]}"
  for ((i = 1; i < ${#jetify_args[@]}; i += 2)); do
    out=${jetify_args[$i]}
    dir=$work/aar/$(basename "$out" .aar)
    rm -rf "$dir"
    unzip -q -o "$out" -d "$dir"
  done
fi

# --- 2. classes ------------------------------------------------------------------------------
copy_classes() { # <aar dir> <classes dir>
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
  done
}
for dir in "${main_dirs[@]}"; do copy_classes "$dir" "$target/classes"; done
for dir in "${test_dirs[@]+"${test_dirs[@]}"}"; do copy_classes "$dir" "$target/test-classes"; done

# --- 3. resources ----------------------------------------------------------------------------
# -S order is priority order: the app first, then the AARs in dependency order.
cp -r "$base/src/main/res" "$work/res/app"
sanitize_res "$work/res/app"
res_args=(-S "$work/res/app")
packages=()
for dir in "${main_dirs[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    sanitize_res "$dir/res"
    res_args+=(-S "$dir/res")
  fi
  # the AAR's classes use <its package>.R when its R.txt lists any symbol
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.cardview.R is a source file of the app (src/main/java), ids pinned in public.xml
    if [ -n "$pkg" ] && [ "$pkg" != "$app_package" ] && [ "$pkg" != androidx.cardview ]; then
      case " ${packages[*]-} " in *" $pkg "*) ;; *) packages+=("$pkg") ;; esac
    fi
  fi
done

assets_args=()
if [ -d "$base/src/main/assets" ]; then assets_args=(-A "$base/src/main/assets"); fi
extra=$(IFS=:; echo "${packages[*]-}")

"$aapt" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  --custom-package "$app_package" \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" \
  "${assets_args[@]+"${assets_args[@]}"}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" \
  -F "$work/resources.ap_" \
  >"$work/aapt.log" 2>&1 || { cat "$work/aapt.log" >&2; exit 1; }

# --- 4. Robolectric's build-system API file (binary resources) --------------------------------
cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
cat >"$cfg/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$work/resources.ap_
android_custom_package=$app_package
EOF
echo "android-res.sh: ${#main_dirs[@]} AARs (+${#test_dirs[@]} test), $((${#res_args[@]} / 2)) res dirs, R for $app_package + ${#packages[@]} library packages"
