#!/usr/bin/env bash
# Unpacks the AndroidX AARs that Maven copied into target/ (their classes onto the class paths) and
# compiles the app's resources with theirs through Debian's aapt: the resources apk that
# Robolectric loads, and the R classes of the app and of the libraries whose code reads one.
set -euo pipefail
target=$1
res=()
unpack() { # $1 = AAR, $2 = where its classes go
  local dir=${1%.aar}
  unzip -qo "$1" -d "$dir"
  unzip -qo "$dir/classes.jar" -d "$2"
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
}
for aar in "$target"/aar/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar-test/*.aar; do unpack "$aar" "$target/test-classes"; done
# The committed androidx.core R is the one that runs: its ids are made public so that aapt keeps them.
mkdir -p "$target/generated-sources/r" "$target/public/values"
awk 'BEGIN { print "<resources>" }
  /class [a-z]+ / { type = $5 }
  /int [A-Za-z_0-9]+ = 0x7f/ && type != "attr" { sub(";", "", $7); if (type == "style") gsub("_", ".", $5); printf "<public type=\"%s\" name=\"%s\" id=\"%s\" />\n", type, $5, $7 }
  /int [A-Za-z_0-9]+ = 0x7f/ && type == "id" { printf "<item type=\"id\" name=\"%s\" />\n", $5 }
  END { print "</resources>" }' src/main/java/androidx/core/R.java > "$target/public/values/public.xml"
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S "$target/public" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  -F "$target/resources.apk" -J "$target/generated-sources/r" -m \
  --extra-packages androidx.appcompat:androidx.coordinatorlayout
