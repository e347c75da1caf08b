#!/bin/bash
# Starts the Eclipse 4.37 IDE workbench (bundles from Maven Central) with the design editors plug-in.
# usage: ./run.sh [Eclipse args...]     needs a display (e.g. Xvfb :99 & DISPLAY=:99 ./run.sh)
# env:   WS (workspace, default target/workspace), JAVA (default java), JAVA_OPTS, REFRESH=1 to re-fetch bundles
set -euo pipefail
H=$(cd "$(dirname "$0")" && pwd)
JAVA=${JAVA:-java}; WS=${WS:-$H/target/workspace}; P=$H/target/eclipse/plugins; CFG=$H/target/eclipse/configuration
JAR=$H/target/com.ibm.pdp.mdl.design.editors-1.0.0.jar

# build the plug-in when it is missing or older than a source file
if [ ! -f "$JAR" ] || [ -n "$(find "$H/src/main" "$H/stubs/src/main" "$H/pom.xml" -newer "$JAR" -type f 2>/dev/null | head -1)" ]; then
  mvn -q -B -f "$H/pom.xml" package -DskipTests
fi

if [ ! -f "$P/.complete" ] || [ -n "${REFRESH:-}" ]; then
  rm -rf "$P"
  mvn -q -B -f "$H/pom.xml" dependency:copy-dependencies -DoutputDirectory="$P" -DincludeScope=runtime
  # Merge every plain (non-OSGi) jar - batik-*, xmlgraphics-commons, xml-apis-ext, commons-logging -
  # into one bundle "org.apache.batik.css" (required by org.eclipse.e4.ui.css.core).
  T=$(mktemp -d); bv=$(ls "$P" | sed -n 's/^batik-css-\([0-9.]*\)\.jar$/\1/p')
  for j in "$P"/*.jar; do
    mf=$(unzip -p "$j" META-INF/MANIFEST.MF 2>/dev/null || true)
    grep -q '^Bundle-SymbolicName' <<<"$mf" && continue
    unzip -qo "$j" -x 'META-INF/*' -d "$T/c" || true; rm "$j"
  done
  exp=$(cd "$T/c" && find . -name '*.class' -printf '%h\n' | sort -u | sed 's#^\./##; s#/#.#g' |
        awk -v v="$bv" '{printf "%s%s;version=\"%s\"", (NR>1?",":""), $0, ($0 ~ /^org\.w3c\.css\.sac/ ? "1.3.0" : v)}')
  { echo "Manifest-Version: 1.0"; echo "Bundle-ManifestVersion: 2"
    echo "Bundle-SymbolicName: org.apache.batik.css"; echo "Bundle-Version: $bv"
    echo "Export-Package: $exp"; echo "DynamicImport-Package: *"; } |
    awk '{s=$0; print substr(s,1,70); s=substr(s,71); while (length(s)) {print " " substr(s,1,69); s=substr(s,70)}}' > "$T/MANIFEST.MF"
  jar cfm "$P/org.apache.batik.css-$bv.jar" "$T/MANIFEST.MF" -C "$T/c" .
  rm -rf "$T"; touch "$P/.complete"
fi

# config.ini: every runtime bundle + our plug-in; DS, common, event started at level 2, runtime at 4
rm -rf "$CFG"; mkdir -p "$CFG"
b=""
for j in "$P"/*.jar "$JAR"; do
  case $(basename "$j") in org.eclipse.osgi-[0-9]*|org.eclipse.equinox.launcher-[0-9]*) continue;; esac
  s=""
  case $(basename "$j") in
    org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) s="@2:start";;
    org.eclipse.core.runtime-*) s="@start";;
  esac
  b="$b${b:+,}reference\\:file\\:$j$s"
done
cat > "$CFG/config.ini" <<EOT
osgi.bundles=$b
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
osgi.instance.area=$WS
EOT
# equinox.launcher.Main shuts the framework down and exits when the workbench closes
exec "$JAVA" ${JAVA_OPTS:-} -Dosgi.framework="file:$(ls "$P"/org.eclipse.osgi-[0-9]*.jar)" \
  -jar "$(ls "$P"/org.eclipse.equinox.launcher-[0-9]*.jar)" -configuration "$CFG" -data "$WS" -consoleLog "$@"
