#!/usr/bin/env python3
# Compile every source of src/main/java (plus stubs/ and R), drop each file with an error, repeat until green;
# then write the dropped files into pom.xml's compiler <excludes>. Run by .ci/excludes from the root.
# Usage: .ci/excludes [--dry]
import subprocess, sys, re, os, glob
root = os.getcwd()
tmp = os.path.join(root, 'target', 'iter'); os.makedirs(tmp, exist_ok=True)
cp = [p for p in open('target/cp.txt').read().strip().split(':') if p and not p.endswith('.aar')]
cp = sorted(glob.glob('target/aar/*/classes.jar')) + cp  # not target/classes: it holds this project's own old classes
excluded = set()
allsrc = sorted(glob.glob('src/main/java/**/*.java', recursive=True))
extra = sorted(glob.glob('stubs/**/*.java', recursive=True)) + sorted(glob.glob('target/generated-sources/r/**/*.java', recursive=True))
rnd = 0
ok = False
while True:
    rnd += 1
    srcs = [s for s in allsrc if s not in excluded] + extra
    open(tmp + '/srcs.txt', 'w').write('\n'.join(srcs))
    out = tmp + '/out'
    subprocess.run(['rm', '-rf', out]); os.makedirs(out)
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8', '--release', '17', '-d', out, '-cp', ':'.join(cp), '@' + tmp + '/srcs.txt'], capture_output=True, text=True)
    open(tmp + '/errors.txt', 'w').write(r.stderr)
    if rnd == 1: open(tmp + '/errors-first.txt', 'w').write(r.stderr)
    bad = set(os.path.relpath(m.group(1)) for m in re.finditer(r'^(\S+\.java):\d+: error', r.stderr, re.M))
    print('round', rnd, 'rc', r.returncode, 'files with errors', len(bad), file=sys.stderr)
    if r.returncode == 0:
        ok = True; break
    nb = bad - excluded
    outside = [b for b in nb if not b.startswith('src/main/java/')]
    if outside or not nb:
        print('errors outside src/main/java (fix these first):', outside, file=sys.stderr)
        print('\n'.join(l for l in r.stderr.splitlines() if any(l.startswith(o) for o in outside))[:5000], file=sys.stderr)
        break
    excluded |= nb
open(tmp + '/excluded.txt', 'w').write('\n'.join(sorted(excluded)) + '\n')
print(len(excluded), 'excluded of', len(allsrc), '(the first round\'s errors, which say what each listed file misses, are in target/iter/errors-first.txt)' if ok else 'NOT GREEN')
if ok and '--dry' not in sys.argv:
    ex = [e[len('src/main/java/'):] for e in sorted(excluded)]
    s = open('pom.xml').read()
    s = re.sub(r'        <excludes>\n.*?        </excludes>', '        <excludes>\n' + ''.join('          <exclude>%s</exclude>\n' % e for e in ex) + '        </excludes>', s, flags=re.S)
    open('pom.xml', 'w').write(s)
    print('pom.xml excludes updated')
