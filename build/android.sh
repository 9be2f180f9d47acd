#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml).
#   $1 project dir   $2 target dir   $3 app package   $4 framework-res.apk
# 1. gathers the files of src/main/java into target/build-src, but those in build/left-out.txt
# 2. unzips every AAR copied to target/aar-files/{main,test} and patches what Debian's aapt
#    (v1, API 29 framework) rejects in current AARs
# 3. puts the AAR classes on the class path: classes.jar + libs/*.jar into target/classes
#    (test AARs: target/test-classes)
# 4. runs aapt over src/main/res + every AAR's res: R.java for the app package, the packages
#    in build/r-packages.txt and every AAR package, compiled resources in target/resources.ap_
# 5. writes Robolectric's test_config.properties
set -euo pipefail
base=$1; target=$2; pkg=$3; fw=$4
appres=$base/src/main/res
aar=$target/aar; aartest=$target/aar-test
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes"

# 1. sources: every .kt and .java file under src/main/java but those in build/left-out.txt
#    (a path under src/main/java a line; # comments)
src=$target/build-src
rm -rf "$src"; mkdir -p "$src"
(cd "$base/src/main/java"
 out=$(sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$base/build/left-out.txt" | grep -v '^$' | sort -u)
 for p in $out; do [ -f "$p" ] || { echo "build/left-out.txt: no $p" >&2; exit 1; }; done
 find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort \
   | comm -23 - <(printf '%s\n' $out) | xargs -r cp --parents -p -t "$src")

# 2. AARs
unpack_aars() { # dir-of-.aar-files destination
  local from=$1 dst=$2 f d
  [ -d "$from" ] || return 0
  mkdir -p "$dst"
  for f in "$from"/*.aar; do
    [ -f "$f" ] || continue
    d=$dst/$(basename "$f" .aar)
    [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' 2>/dev/null || true
    if [ -d "$d/res" ]; then
      # aapt v1 knows neither <id name="x"/>, nor android:lStar (API 31; an R alias is added below),
      # nor a format given again for a framework attribute
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"[[:space:]]*/>##g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      # aapt v1 can't resolve an @id/ that a layout declares further down
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      # resources for API 31 and later (system colours, lStar) don't link against the API 29 framework
      find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
    fi
    touch "$d"
  done
}
unpack_aars "$target/aar-files/main" "$aar"
unpack_aars "$target/aar-files/test" "$aartest"

# 3. AAR classes
unpack_classes() { # dir-of-unpacked-aars destination
  local from=$1 dst=$2 j
  [ -d "$from" ] || return 0
  for j in "$from"/*/classes.jar "$from"/*/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$dst" -x 'module-info.class' 'META-INF/versions/*' 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -le 11 ]
  done
}
unpack_classes "$aar" "$target/classes"
unpack_classes "$aartest" "$target/test-classes"

# 4. aapt
sargs=(-S "$appres")
pkgs=($(sed -e 's/#.*//' "$base/build/r-packages.txt"))
for d in "$aar"/*/; do
  [ -d "$d/res" ] && sargs+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && [ "$p" != "$pkg" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${sargs[@]}" \
  -I "$fw" -J "$gen" -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
find "$gen" -name R.java -exec sed -i -E \
  's/^([[:space:]]*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +

# 5. Robolectric
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
