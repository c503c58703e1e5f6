#!/usr/bin/env bash
# Android build step for Maven, run by maven-antrun-plugin in generate-sources (see pom.xml).
#
#  1. Extracts every AAR that maven-dependency-plugin:copy-dependencies put in
#     <target>/aar-files (main scope) and <target>/aar-files-test (test-only) to <target>/aars/...
#  2. Empties <target>/classes and unzips into it each AAR's classes.jar and libs/*.jar.
#     target/classes is on javac's, kotlinc's and surefire's class path already, so nothing
#     else is needed to put the AAR classes there. It is emptied on every build so that it
#     never holds stale classes of the app itself (kotlinc writes to <target>/kotlin-classes).
#  3. Runs Debian's aapt (v1, Android 10) over a copy of src/main/res plus every main AAR's
#     res/ against the API-29 framework-res.apk, giving
#       <target>/generated-sources/aapt/**/R.java  for the app package (aapt) AND every AAR package
#                                                  (from the AAR's R.txt names + the final ids)
#       <target>/aapt/resources.ap_                binary manifest + resources.arsc + res + assets
#                                                  (Robolectric: android_resource_apk)
#       <target>/aapt/R.txt, aapt-command.txt      for debugging
#     AARs (and apps) are built for aapt2 nowadays; a few aapt2-only constructs are rewritten
#     in the copies first (see fix_res).
#
# usage: android-prepare.sh <project basedir> <build dir>
# needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
base=$1
target=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

manifest=$base/src/main/AndroidManifest.xml
appres=$base/src/main/res
stubres=$base/stubs/res                 # resources of the stand-ins in stubs/
appassets=$base/src/main/assets
aars=$target/aars
gen=$target/generated-sources/aapt
out=$target/aapt

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null 2>&1 ||
    { echo "android-prepare.sh: '$tool' not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] ||
  { echo "android-prepare.sh: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# ---- 1 + 2: AARs ------------------------------------------------------------------------
# $1 = dir holding .aar files in repository layout; lists the extracted dirs in $aars/.dirs.<name of $1>
extract_aars() {
  local src=$1 list=$aars/.dirs.$(basename "$1") aar rel dir jar
  : > "$list"
  [ -d "$src" ] || return 0
  while IFS= read -r aar; do
    rel=${aar#"$src"/}                    # androidx/core/core/1.6.0/core-1.6.0.aar
    dir=$aars/${rel%/*}                   # <target>/aars/androidx/core/core/1.6.0
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    echo "$dir" >> "$list"
  done < <(find "$src" -name '*.aar' | sort)
}
rm -rf "$aars" "$target/classes" "$target/kotlin-classes" "$out" "$gen"
mkdir -p "$aars" "$target/classes" "$out" "$gen"
extract_aars "$target/aar-files"        # main AARs: classes + res/
extract_aars "$target/aar-files-test"   # test-only AARs (androidx.test:monitor ...): classes only
rm -f "$target/classes/META-INF/MANIFEST.MF"

# ---- 3: resources ------------------------------------------------------------------------
# Rewrite what aapt2 accepts and aapt v1 rejects, in a res dir that is a copy:
#  - res/*-v31 .. -v39 dirs use API 31+ framework resources (@android:color/system_neutral1_*,
#    material 1.5+) that the API-29 framework-res lacks: dropped (lower-API variants are used)
#  - <id name="x"/>                       -> <item type="id" name="x"/>  "Found tag id where item is expected"
#  - <attr format=".." name="android:x"/> -> <attr name="android:x"/>    "Attribute "android:x" has already been defined"
#  - <dimen name="x">30%</dimen>          -> <item type="dimen" format="fraction" ...> "Fraction types not allowed"
#  - aapt v1 knows an id only after its first @+id/, and layouts written for aapt2 say @id/x
#    before the @+id/x (forward references): every id is declared up front in values/zz-aapt1-ids.xml
# $1 = res dir, $2 = file listing its ids (an AAR's R.txt) or "" to collect the @+id/ of its XML files
fix_res() {
  local res=$1 rtxt=$2 declared ids
  find "$res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v3[1-9]\(-.*\)?' -exec rm -rf {} +
  find "$res" -path '*/values*' -name '*.xml' -print0 |
    xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]+)">(-?[0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  # ids already declared in values (they would be "already defined") are left out
  declared=$(find "$res" -path '*/values*' -name '*.xml' -exec cat {} + 2>/dev/null |
             grep -oE '<item[^>]*type="id"[^>]*>' | grep -oE 'name="[^"]+"' | cut -d'"' -f2 | sort -u || true)
  if [ -n "$rtxt" ]; then
    ids=$(awk '$1 == "int" && $2 == "id" { print $3 }' "$rtxt" | sort -u)
  else
    ids=$(find "$res" -name '*.xml' -not -path '*/values*' -exec grep -ohE '@\+id/[A-Za-z0-9_.]+' {} + 2>/dev/null |
          cut -d/ -f2 | sort -u || true)
  fi
  ids=$(comm -23 <(printf '%s\n' "$ids" | sed '/^$/d') <(printf '%s\n' "$declared" | sed '/^$/d'))
  [ -n "$ids" ] || return 0
  mkdir -p "$res/values"
  { echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    printf '%s\n' "$ids" | sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
  } > "$res/values/zz-aapt1-ids.xml"
}

pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }
app_pkg=$(pkg_of "$manifest")

# The app's res comes first: aapt takes the 2nd and later -S as overlays, the leftmost
# definition of a resource wins, and --auto-add-overlay lets the overlays (the AARs) add
# resources the app does not define.
mkdir -p "$out/app-res"
[ -d "$appres" ] && cp -R "$appres/." "$out/app-res/"
[ -d "$stubres" ] && cp -R "$stubres/." "$out/app-res/"
fix_res "$out/app-res" ""
# aapt2 takes an unescaped apostrophe in a string as is, aapt v1 stops ("Apostrophe not preceded
# by \"): escape them in the text of the app's values files (tags and comments left alone)
find "$out/app-res" -path '*/values*' -name '*.xml' -print0 |
  xargs -0 -r perl -0pi -e 's{>([^<]*)<}{my $t = $1; $t =~ s/(?<!\\)\x27/\\\x27/g; ">$t<"}ge'
res_args=(-S "$out/app-res")
asset_args=()
[ -d "$appassets" ] && asset_args+=(-A "$appassets")
declare -A rtxts=()      # library package -> its AARs' R.txt files
extra=()                 # library packages without R.txt: aapt writes their (full) R.java
while IFS= read -r dir; do
  if [ -d "$dir/res" ]; then
    fix_res "$dir/res" "$( [ -f "$dir/R.txt" ] && echo "$dir/R.txt" )"
    res_args+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
  pkg=$(pkg_of "$dir/AndroidManifest.xml")
  [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] || continue
  if [ -f "$dir/R.txt" ]; then rtxts[$pkg]+="$dir/R.txt "; else extra+=("$pkg"); fi
done < "$aars/.dirs.aar-files"

cmd=("$AAPT" package -f -m --auto-add-overlay
     -M "$manifest" "${res_args[@]}" "${asset_args[@]}"
     -I "$FRAMEWORK_RES"
     -J "$gen" --output-text-symbols "$out"
     -F "$out/resources.ap_")
# R classes that the code names beside the app's own: its SDK packages and two stand-ins, each
# a full copy of the app's R (same ids)
extra+=(com.velvilor.wallet com.welmebex.sdk.integrations io.rong.imkit com.bytedance.pangrowthsdk)
[ ${#extra[@]} -gt 0 ] && cmd+=(--extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)")
printf '%q ' "${cmd[@]}" > "$out/aapt-command.txt"; echo >> "$out/aapt-command.txt"
echo "android-prepare.sh: aapt over $(( ${#res_args[@]} / 2 )) res dirs"
"${cmd[@]}"

# R classes of the libraries. aapt's --extra-packages would write the app's full R (every
# resource of the app and of all AARs) once per library package: ~0.4 s of aapt and ~0.7 s of
# javac each with 550 layouts. Instead, as the Android Gradle plugin does, each library R gets
# the symbols its AAR's R.txt lists (its own and its dependencies' resources), with the ids
# that aapt gave them (<out>/R.txt); symbols aapt did not keep (dropped -v31 dirs) are left out.
for pkg in "${!rtxts[@]}"; do
  mkdir -p "$gen/${pkg//.//}"
  # shellcheck disable=SC2086
  sort -u ${rtxts[$pkg]} | awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3
                if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); arr[key] = v } else val[key] = $4
                next }
    { key = $2 " " $3
      if ($1 == "int[]" && (key in arr))   body[$2] = body[$2] "    public static final int[] " $3 " = " arr[key] ";\n"
      else if ($1 == "int" && (key in val)) body[$2] = body[$2] "    public static final int " $3 " = " val[key] ";\n" }
    END { print "/* Generated by tools/android-prepare.sh from the AAR R.txt and the final resource ids. */"
          print "package " pkg ";\n\npublic final class R {\n  private R() {}"
          for (t in body) { print "  public static final class " t " {\n    private " t "() {}"; printf "%s", body[t]; print "  }" }
          print "}" }' "$out/R.txt" - > "$gen/${pkg//.//}/R.java"
done
echo "android-prepare.sh: R.java for $app_pkg (aapt) + ${#rtxts[@]} library packages (R.txt) + ${#extra[@]} (aapt)"
