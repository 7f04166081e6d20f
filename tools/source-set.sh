#!/usr/bin/env bash
# The compiled set (run by exec-maven-plugin at generate-sources): mirrors src/main/java and
# src/test/java as symlink trees into target/src-main and target/src-test, leaving out the
# first-commit files directly in each folder of pom.xml's exclusion list (EXCLUDED_FOLDERS, paths
# below src/main/java, blank-separated). Files added later to such a folder stay in.
set -euo pipefail
: "${BASEDIR:?}" "${BUILD_DIR:?}"
read -r -a excluded <<< "$(echo ${EXCLUDED_FOLDERS:-})"
first=$(git -C "$BASEDIR" rev-list --max-parents=0 HEAD | tail -n 1)
for pair in main:src-main test:src-test; do
  from="$BASEDIR/src/${pair%%:*}/java" to="$BUILD_DIR/${pair#*:}"
  rm -rf "$to"; mkdir -p "$to"
  [ -d "$from" ] && cp -rs "$from/." "$to/"
done
for folder in "${excluded[@]}"; do
  git -C "$BASEDIR" ls-tree "$first" -- "src/main/java/$folder/" | awk '$2 == "blob" { print $4 }' |
    while read -r path; do rm -f "$BUILD_DIR/src-main/${path#src/main/java/}"; done
done
