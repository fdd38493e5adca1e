#!/bin/sh
# Clean build + unit tests (Robolectric).  Extra arguments replace the default Maven goal "test".
set -eu
cd "$(dirname "$0")/.."
rm -rf target
sh tools/android-prep.sh
[ $# -gt 0 ] || set -- test
exec ${MVN:-mvn} -B -Dmaven.ext.class.path="$(pwd)/tools/aar-ext" "$@"
