#!/usr/bin/env bash
# The compiled set (run by exec-maven-plugin at generate-sources): mirrors src/main/java and
# src/test/java as symlink trees into target/src-main and target/src-test, leaving out the folders
# of pom.xml's exclusion list (EXCLUDED_FOLDERS, paths below the source roots, blank-separated).
set -euo pipefail
: "${BASEDIR:?}" "${BUILD_DIR:?}"
read -r -a excluded <<< "$(echo ${EXCLUDED_FOLDERS:-})"
for pair in main:src-main test:src-test; do
  from="$BASEDIR/src/${pair%%:*}/java" to="$BUILD_DIR/${pair#*:}"
  rm -rf "$to"; mkdir -p "$to"
  [ -d "$from" ] || continue
  cp -rs "$from/." "$to/"
  # a listed folder leaves out the files directly in it (its subfolders are listed on their own)
  for folder in "${excluded[@]}"; do
    if [ -d "$to/$folder" ]; then find "$to/$folder" -maxdepth 1 ! -type d -delete; fi
  done
done
