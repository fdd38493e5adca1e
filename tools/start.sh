#!/bin/sh
# The README's start command: builds, then runs the host example (start/java/.../HostStart.kt)
# under Robolectric.  Optional argument: the activity class to launch, as `am start` would.
set -eu
cd "$(dirname "$0")/.."
sh tools/android-prep.sh
exec ${MVN:-mvn} -B -q -Dmaven.ext.class.path="$(pwd)/tools/aar-ext" test \
  -Dtest=HostStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.activity="${1:-}" \
  -Dsurefire.useFile=false -DtrimStackTrace=true
