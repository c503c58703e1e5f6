#!/usr/bin/env bash
# Staged compile: copies src/main/java and stubs/ (the stand-ins, without stubs/res) into
# <build dir>/staged-src, leaving out every file that tools/staged-out.txt lists (one
# repo-relative path a line, # comments): the files not in the build yet. kotlinc and javac
# compile that copy only, so a listed file is never compiled, not even through a source path.
# usage: stage-sources.sh <project basedir> <build dir>
set -euo pipefail
base=$1
dst=$2/staged-src
rm -rf "$dst"
mkdir -p "$dst"
cp -R "$base/src/main/java/." "$dst/"
if [ -d "$base/stubs" ]; then
  mkdir -p "$2/stubs-src"
  rm -rf "$2/stubs-src"; cp -R "$base/stubs" "$2/stubs-src"
  rm -rf "$2/stubs-src/res"          # the stand-ins' resources go to aapt, not to the compilers
  cp -R "$2/stubs-src/." "$dst/"
  rm -rf "$2/stubs-src"
fi
list=$base/tools/staged-out.txt
n=0
if [ -f "$list" ]; then
  while IFS= read -r path; do
    case $path in ''|'#'*) continue ;; esac
    rel=${path#src/main/java/}
    rel=${rel#stubs/}
    rm -f "$dst/$rel" && n=$((n + 1))
  done < "$list"
fi
echo "stage-sources.sh: $(find "$dst" -type f | wc -l) source files staged, $n listed out of the build"
