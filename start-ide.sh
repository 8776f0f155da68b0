#!/usr/bin/env bash
# Starts the Eclipse IDE (Debian's Eclipse 4.26 bundles, with SWT, GEF 3.2, draw2d 3.2, the OSGi
# service APIs and Bouncy Castle from Maven Central) with the Ixtalor plug-in installed.
# Usage: ./start-ide.sh [WORKSPACE]   (default: ./ide-workspace)
set -euo pipefail
cd "$(dirname "$0")"
WORKSPACE=$(realpath -m "${1:-ide-workspace}")
IDE=$PWD/target/ide
ARCH=$(uname -m)
PKGS="libeclipse-ui-ide-application-java libeclipse-ui-ide-java libeclipse-ui-views-properties-tabbed-java
 libeclipse-ui-navigator-resources-java libeclipse-ui-navigator-java libeclipse-ui-views-java
 libeclipse-core-resources-java libeclipse-osgi-java libequinox-launcher-java libequinox-event-java
 libfelix-scr-java libeclipse-e4-ui-css-swt-theme-java libeclipse-ui-themes-java
 libeclipse-e4-ui-workbench-addons-swt-java libeclipse-e4-core-di-extensions-supplier-java
 libeclipse-ui-editors-java libeclipse-ui-workbench-texteditor-java libicu4j-java libbatik-java
 libsac-java libcommons-jxpath-java libservlet-api-java libeclipse-emf-ecore-change-java libgtk-3-0"

if ! dpkg -s $PKGS >/dev/null 2>&1; then
	apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q $PKGS
fi
mvn -q -B package -DskipTests
mkdir -p "$IDE/bundles" "$IDE/configuration"
for a in org.eclipse.platform:org.eclipse.swt:3.122.0 \
	org.eclipse.platform:org.eclipse.swt.gtk.linux.$ARCH:3.122.0 \
	org.eclipse:gef:3.2.100-v20070620 org.eclipse:draw2d:3.2.100-v20070529 \
	org.osgi:org.osgi.service.event:1.4.1 org.osgi:org.osgi.service.prefs:1.1.2 \
	org.osgi:org.osgi.service.cm:1.6.1 org.osgi:org.osgi.service.metatype:1.4.1 \
	org.osgi:org.osgi.util.promise:1.2.0 org.osgi:org.osgi.util.function:1.2.0 \
	org.bouncycastle:bcprov-jdk18on:1.72 org.bouncycastle:bcpg-jdk18on:1.72; do
	[ -n "$(ls "$IDE/bundles/$(echo "$a" | cut -d: -f2)-"* 2>/dev/null)" ] ||
		mvn -q -B dependency:copy -Dartifact="$a" -DoutputDirectory="$IDE/bundles"
done
cp target/org.ixtalor.ide.gef-*.jar "$IDE/bundles/"
# stubs/jface-assert: the JFace Assert that GEF 3.2 calls, as a fragment of org.eclipse.jface
rm -rf "$IDE/jface-assert" && mkdir -p "$IDE/jface-assert"
javac --release 17 -nowarn -cp /usr/share/java/equinox-common.jar -d "$IDE/jface-assert" \
	stubs/jface-assert/org/eclipse/jface/util/Assert.java
jar cfm "$IDE/bundles/jface-assert.jar" stubs/jface-assert/META-INF/MANIFEST.MF -C "$IDE/jface-assert" .

# Every bundle that the packages and their dependencies ship, one entry a real file; Debian's
# SWT stays out (Maven Central's 3.122.0 replaces it).
deps=$(apt-cache depends --recurse --installed --no-recommends --no-suggests --no-conflicts \
	--no-breaks --no-replaces --no-enhances $PKGS | grep -v '^ ' | sort -u)
jars=$( (dpkg -L $deps 2>/dev/null | grep '\.jar$' | xargs -r readlink -f; ls "$IDE"/bundles/*.jar) | sort -u)
entries=""
for jar in $jars; do
	name=$(unzip -p "$jar" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' |
		sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p') || true
	[ -n "$name" ] || continue
	case "$jar:$name" in /usr/*:org.eclipse.swt*) continue ;; esac
	case "$name" in
	org.eclipse.equinox.common) level="@2\\:start" ;;
	org.apache.felix.scr|org.eclipse.equinox.event) level="@2\\:start" ;;
	org.eclipse.core.runtime) level="@start" ;;
	*) level="" ;;
	esac
	unzip -p "$jar" META-INF/MANIFEST.MF | grep -q '^Fragment-Host' && level=""
	entries="$entries,reference\\:file\\:$jar$level"
done
cat > "$IDE/configuration/config.ini" <<EOF
osgi.framework=file\\:$(readlink -f /usr/share/java/eclipse-osgi.jar)
osgi.bundles=${entries#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
EOF
exec java -Xmx1g -jar /usr/share/java/equinox-launcher.jar -configuration "$IDE/configuration" \
	-data "$WORKSPACE" -consoleLog -clean
