#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied the AAR dependencies to target/aar/main (compile+runtime) and target/aar/test (test only),
# and Maven passes the framework resources to link against (-I): Debian's /usr/share/android-framework-res/framework-res.apk.
#   1. explodes every AAR; classes.jar (+ libs/*.jar) of main AARs go into target/classes,
#      of test AARs into target/test-classes (Maven puts no AAR on a class path by itself);
#   2. rewrites the AARs' res/ so that aapt v1 accepts them (tools/normalize-res.pl);
#   3. links src/main/res + all AAR res/ with aapt into target/generated-sources/aapt/<pkg>/R.java
#      and the resource apk target/resources.ap_;
#   4. writes an R class for every AAR package whose nested classes extend the app's R classes,
#      so library bytecode (getstatic androidx/appcompat/R$attr.x) finds the app's ids;
#   5. writes com/android/tools/test_config.properties for Robolectric's binary resources mode.
set -euo pipefail
BASE=$1                 # ${project.basedir}
OUT=$2                  # ${project.build.directory}
ANDROID_JAR=$3          # framework resources to link against (-I)
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
X=$OUT/aar/x            # exploded AARs
GEN=$OUT/generated-sources/aapt
TRES=$OUT/generated-test-resources/robolectric

command -v aapt >/dev/null  || { echo "aapt missing: apt-get install -y aapt" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install -y unzip" >&2; exit 1; }

rm -rf "$X" "$GEN" "$TRES"
mkdir -p "$X" "$GEN" "$TRES/com/android/tools" "$OUT/classes" "$OUT/test-classes"

# 1. explode AARs, put their classes where javac and surefire look
for scope in main test; do
  dest=$OUT/classes; [ "$scope" = test ] && dest=$OUT/test-classes
  for f in "$OUT/aar/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=$X/$scope/$(basename "$f" .aar)
    mkdir -p "$d"
    unzip -qq -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qq -o "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? = 11 ]; fi
    done
  done
done

# 2.+3. resources of main AARs
S_ARGS=(); PKGS=()
for d in "$X"/main/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then perl "$BASE/tools/normalize-res.pl" "$d/res"; S_ARGS+=(-S "$d/res"); fi
done
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
# first -S wins: app res before library res
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$RES" "${S_ARGS[@]}" -A "$BASE/src/main/assets" -I "$ANDROID_JAR" \
  -J "$GEN" -F "$OUT/resources.ap_"

# 4. library R classes
APP_R=$GEN/${APP_PKG//.//}/R.java
sed -i 's/public static final class /public static class /' "$APP_R"
TYPES=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$APP_R")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$p" = "$APP_PKG" ] && continue
  f=$GEN/${p//.//}/R.java; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {";
    for t in $TYPES; do
      # androidx/appcompat/R$string.java in src/main/java is appcompat's R$string: leave string out here
      [ "$p.$t" = androidx.appcompat.string ] && continue
      echo "  public static final class $t extends $APP_PKG.R.$t {}"
    done
    echo "}"; } > "$f"
done

# 5. Robolectric build-system config (binary resources mode)
cat > "$TRES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: $(ls "$X/main" | wc -l) main AARs, $(ls "$X/test" 2>/dev/null | wc -l) test AARs, ${#PKGS[@]} R packages, linked against $(basename "$ANDROID_JAR")"
