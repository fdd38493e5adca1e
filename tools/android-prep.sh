#!/bin/sh
# Android pre-build step for the Maven build.  Run from the project root (build.sh does it).
#  1. collects the dependency graph with the same "aar -> jar" mapping the real build uses,
#  2. downloads every AAR in it (POM <packaging>aar</packaging> or <type>aar</type>),
#  3. unpacks them and installs each AAR's classes.jar (+ libs/*.jar) as <a>-<v>.jar next to the
#     .aar in the local Maven repository (recorded as locally installed), so that both type "aar"
#     (via tools/aar-ext) and type-less references to AARs resolve to a class-path jar,
#  4. compiles app + library resources with aapt (R.java for the app and every library package),
#  5. writes Robolectric's com/android/tools/test_config.properties,
#  6. copies src/main/java less the files named in excluded-sources.txt to target/android/src.
set -eu
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MVN="${MVN:-mvn} -B -q -Dstyle.color=never"
DEP_PLUGIN=org.apache.maven.plugins:maven-dependency-plugin:3.8.1
ROOT=$(pwd)
EXT="-Dmaven.ext.class.path=$ROOT/tools/aar-ext"
OUT=$ROOT/target/android
MANIFEST=$ROOT/src/main/AndroidManifest.xml
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

rm -rf "$OUT"
mkdir -p "$OUT/fetch" "$OUT/aar" "$OUT/jars" "$OUT/r" "$OUT/tmp" "$OUT/test-config/com/android/tools"

# 1. dependency graph (only POMs are needed for this)
$MVN $EXT $DEP_PLUGIN:collect -DoutputFile="$OUT/collect.txt"
REPO=$($MVN help:evaluate -Dexpression=settings.localRepository -DforceStdout | tr -d '\033' | sed 's/\[[0-9;]*m//g')

# 2. which nodes are AARs, and which are POM-only (<packaging>pom</packaging>) but referenced as a
#    jar, e.g. kotlin-stdlib-common 2.1.x: Gradle expects no file for those, Maven needs one, so a
#    missing jar is replaced by an empty one (after trying to download the real one).
: > "$OUT/pom-only.txt"
tr -d '\033' < "$OUT/collect.txt" | sed 's/\[[0-9;]*m//g' | grep -E '^ +[^ ]+:[^ ]+:[^ ]+:[^ ]+:[a-z]+$' | sed 's/^ *//' | sort -u | while IFS=: read -r g a t v s; do
  pom="$REPO/$(echo "$g" | tr . /)/$a/$v/$a-$v.pom"
  if [ "$t" = aar ] || grep -q '<packaging>aar</packaging>' "$pom" 2>/dev/null; then
    echo "$g:$a:$v"
  elif [ "$t" = jar ] && grep -q '<packaging>pom</packaging>' "$pom" 2>/dev/null; then
    echo "$g:$a:$v" >> "$OUT/pom-only.txt"
  fi
done | sort -u > "$OUT/aars.txt"
fetch_pom() { # $1 = list file, $2 = type
  echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
  echo '<groupId>local</groupId><artifactId>aar-fetch</artifactId><version>1</version><dependencies>'
  while IFS=: read -r g a v; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$2</type>"
    echo "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done < "$1"
  echo '</dependencies></project>'
}
if [ -s "$OUT/pom-only.txt" ]; then
  mkdir -p "$OUT/fetch-pom-only" "$OUT/empty"
  fetch_pom "$OUT/pom-only.txt" jar > "$OUT/fetch-pom-only/pom.xml"
  $MVN -f "$OUT/fetch-pom-only/pom.xml" $DEP_PLUGIN:resolve >/dev/null 2>&1 || true
  jar cf "$OUT/empty.jar" -C "$OUT/empty" .
  while IFS=: read -r g a v; do
    rel="$(echo "$g" | tr . /)/$a/$v"
    if [ ! -f "$REPO/$rel/$a-$v.jar" ]; then
      echo "android-prep: $g:$a:$v is POM-only; installing an empty jar"
      cp "$OUT/empty.jar" "$REPO/$rel/$a-$v.jar"
      echo "$a-$v.jar>=" >> "$REPO/$rel/_remote.repositories"
    fi
  done < "$OUT/pom-only.txt"
fi
echo "android-prep: $(wc -l < "$OUT/aars.txt") AARs in the dependency graph"

fetch_pom "$OUT/aars.txt" aar > "$OUT/fetch/pom.xml"
$MVN -f "$OUT/fetch/pom.xml" $DEP_PLUGIN:copy-dependencies -DoutputDirectory="$OUT/aars" -Dmdep.useRepositoryLayout=true

# 3. unpack; publish classes as jars
: > "$OUT/res-dirs.txt"
while IFS=: read -r g a v; do
  rel="$(echo "$g" | tr . /)/$a/$v"
  d="$OUT/aar/$g/$a"
  mkdir -p "$d"
  unzip -q -o "$OUT/aars/$rel/$a-$v.aar" -d "$d"
  jar="$OUT/jars/$g.$a-$v.jar"
  if ls "$d"/libs/*.jar >/dev/null 2>&1 || [ ! -f "$d/classes.jar" ]; then
    mkdir -p "$d/merged"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$d/merged"
    for l in "$d"/libs/*.jar; do [ -f "$l" ] && unzip -q -o "$l" -d "$d/merged"; done
    rm -f "$d"/merged/META-INF/*.SF "$d"/merged/META-INF/*.RSA "$d"/merged/META-INF/*.DSA
    jar cf "$jar" -C "$d/merged" .
  else
    cp "$d/classes.jar" "$jar"
  fi
  # "install" it: <a>-<v>.jar beside the .aar, tracked as locally installed ("<file>>=")
  if ! cmp -s "$jar" "$REPO/$rel/$a-$v.jar"; then cp "$jar" "$REPO/$rel/$a-$v.jar"; fi
  grep -qx "$a-$v.jar>=" "$REPO/$rel/_remote.repositories" 2>/dev/null || echo "$a-$v.jar>=" >> "$REPO/$rel/_remote.repositories"
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then echo "$d/res" >> "$OUT/res-dirs.txt"; fi
done < "$OUT/aars.txt"

# 4. resources.  aapt 1 (Android 10) with the API-29 framework cannot compile some of what current
#    AARs contain, so the extracted copies are adjusted first:
#    a) resource dirs qualified -v30 and newer are dropped (they use API 30+ framework attrs/colors);
#    b) tools/aapt-compat.pl rewrites aapt2-only syntax (<id name>, <macro>), format= on framework
#       attrs in declare-styleables, forward @id/ references, and removes attrs that API-29
#       framework-res lacks (android:lStar); tools/gen-r.awk re-adds the R fields library code
#       expects for those.
for r in $(cat "$OUT/res-dirs.txt"); do
  find "$r" -mindepth 1 -maxdepth 1 -type d | grep -E -- '-v([3-9][0-9]|[1-9][0-9]{2})(-|$)' | xargs rm -rf
done
RES_FILES="$OUT/res-files.txt"
for r in $(cat "$OUT/res-dirs.txt"); do find "$r" -name '*.xml' -type f; done > "$RES_FILES"
"$AAPT" dump resources "$FRAMEWORK_RES" | sed -n 's#^ *spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\).*#\1#p' | sort -u > "$OUT/framework-attrs.txt"
xargs grep -ohE '(name="android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=)' < "$RES_FILES" \
  | sed -E 's/name="android:([^"]*)"/\1/; s/android:([^=]*)=/\1/' | sort -u \
  | comm -23 - "$OUT/framework-attrs.txt" > "$OUT/unknown-android-attrs.txt"
grep -h '<macro name=' $(cat "$RES_FILES") /dev/null > "$OUT/macros.txt" || true
: > "$OUT/removed-styleable-attrs.txt"
xargs perl "$ROOT/tools/aapt-compat.pl" "$OUT" < "$RES_FILES"

RES_ARGS="-S $ROOT/src/main/res"
for r in $(cat "$OUT/res-dirs.txt"); do RES_ARGS="$RES_ARGS -S $r"; done
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version 24 --target-sdk-version 35 \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" $RES_ARGS $([ -d "$ROOT/src/main/assets" ] && echo "-A $ROOT/src/main/assets") \
  -J "$OUT/r" --output-text-symbols "$OUT" -F "$OUT/resources.ap_"
# R classes of the libraries: only their own symbols (from the AARs' R.txt, merged per package),
# with the final ids from $OUT/R.txt
while IFS=: read -r g a v; do
  d="$OUT/aar/$g/$a"
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && echo "$p $d/R.txt"
done < "$OUT/aars.txt" > "$OUT/r-txt.txt"
cut -d' ' -f1 "$OUT/r-txt.txt" | sort -u > "$OUT/packages.txt"
while read -r p; do
  pd="$OUT/r/$(echo "$p" | tr . /)"
  mkdir -p "$pd"
  awk -v p="$p" '$1 == p { print $2 }' "$OUT/r-txt.txt" | xargs cat | sort -u > "$pd/R.txt"
  awk -v pkg="$p" -f "$ROOT/tools/gen-r.awk" "$OUT/R.txt" "$pd/R.txt" > "$pd/R.java"
  rm "$pd/R.txt"
done < "$OUT/packages.txt"
# com.norbelia.total.R: the app's own symbols (those src/main/res declares), same ids
perl "$ROOT/tools/own-symbols.pl" "$ROOT/src/main/res" | sort -u > "$OUT/own-symbols.txt"
awk 'FNR == NR { own[$0] = 1; next } (($2 " " $3) in own) || ($2 == "styleable" && (("styleable " substr($3, 1, index($3, "_") - 1)) in own))' "$OUT/own-symbols.txt" "$OUT/R.txt" > "$OUT/own-R.txt"
mkdir -p "$OUT/r/com/norbelia/total"
awk -v pkg=com.norbelia.total -f "$ROOT/tools/gen-r.awk" "$OUT/R.txt" "$OUT/own-R.txt" > "$OUT/r/com/norbelia/total/R.java"
echo "android-prep: aapt OK ($(wc -l < "$OUT/res-dirs.txt") library res dirs, $(wc -l < "$OUT/packages.txt") library R classes)"

# 5. Robolectric "binary resources" configuration
cat > "$OUT/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS

# 6. the sources that are compiled: src/main/java less excluded-sources.txt (first column)
mkdir -p "$OUT/src"
cp -r "$ROOT/src/main/java/." "$OUT/src/"
sed -e 's/#.*//' "$ROOT/excluded-sources.txt" | awk 'NF { print $1 }' | while read -r f; do
  rm -f "$OUT/src/$f"
done
