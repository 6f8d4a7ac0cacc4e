#!/usr/bin/env bash
# Build step: puts the AARs' classes on the class path, pins every resource in res/ to the id that R.java gives it,
# packages res/, the manifest and the assets with aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/gen-res/values
for aar in $T/aars/*.aar; do
  dest=$T/classes; [[ $(basename "$aar") == androidx.test* ]] && dest=$T/test-classes
  unzip -qo "$aar" classes.jar -d $T/aar-tmp 2>/dev/null || continue
  unzip -qo $T/aar-tmp/classes.jar -d $dest -x 'META-INF/*' 2>/dev/null || true
  rm -f $T/aar-tmp/classes.jar
done
python3 - <<'PY'
import glob, os, re
r = open('src/main/java/com/dratalia/loving/R.java', encoding='utf-8').read()
ids = {}
for kind, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', r, re.S):
    if kind != 'styleable':
        ids[kind] = dict(re.findall(r'int (\w+) = (\d+);', body))
defined = {k: set() for k in ids}
for f in glob.glob('src/main/res/*/*'):
    kind = os.path.basename(os.path.dirname(f)).split('-')[0]
    name = os.path.basename(f).split('.')[0]
    if kind != 'values':
        defined.setdefault(kind, set()).add(name)
        continue
    for tag, n in re.findall(r'<([\w-]+)\s[^>]*?name="([^"]+)"', open(f, encoding='utf-8').read()):
        kind = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None, 'item': None}.get(tag, tag)
        if kind:
            defined.setdefault(kind, set()).add(n)
out = ['<resources>']
out += ['  <item type="id" name="%s"/>' % n for n in ids['id']]
defined['id'] = set(ids['id'])
for kind, names in ids.items():
    for n, v in names.items():
        if n in defined.get(kind, ()):
            out.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, n, int(v)))
out.append('</resources>')
open('target/gen-res/values/public.xml', 'w', encoding='utf-8').write('\n'.join(out) + '\n')
PY
mkdir -p src/main/assets
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $T/gen-res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dratalia.loving
P
